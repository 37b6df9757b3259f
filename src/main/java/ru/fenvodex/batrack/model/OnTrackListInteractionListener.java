/*
 * Callback for a track list: a click at a position, and a like toggle.
 */
package ru.fenvodex.batrack.model;

import android.view.View;

public interface OnTrackListInteractionListener {

    void onEntryClick(View v, int position, Track track);
    void onEntryLike(boolean active, Track track);
}
