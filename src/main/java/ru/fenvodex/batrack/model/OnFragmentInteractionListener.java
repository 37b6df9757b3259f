package ru.fenvodex.batrack.model;

import android.os.Bundle;

/**
 * This interface must be implemented by activities that contain this fragment to
 * allow an interaction in this fragment to be communicated to the activity
 * and potentially other fragments contained in that activity.
 */
public interface OnFragmentInteractionListener {
    /**
     * The fragment and the activity must agree on the keys this Bundle carries.
     */
    void onFragmentInteraction(Bundle bundle);
}
