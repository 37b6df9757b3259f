/*
 * Shows the play history kept by BatrackApplication in the list inherited from
 * AbstractTrackListFragment. It reloads that history whenever a local broadcast with
 * INTENT_ACTION_UPDATE_HISTORY arrives. The receiver is registered in onCreateView and
 * unregistered in onDestroyView, so it only listens while the view exists. The whole history is
 * shown at once, so loadMoreItems has nothing to fetch.
 */
package ru.fenvodex.batrack.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import ru.fenvodex.batrack.BatrackApplication;
import ru.fenvodex.batrack.model.Track;

public class HistoryListFragment extends AbstractTrackListFragment{

    private ArrayList<Track> historyTracks;

    public static HistoryListFragment newInstance() {
        HistoryListFragment fragment = new HistoryListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadMoreItems() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (historyTracks == null) {
            historyTracks = new ArrayList<>();
        }
    }

    @Override
    void loadList() {
        // Clearing first keeps a reload from stacking a second copy of the history on top of the
        // first when setTracks adds to what the adapter already holds.
        trackListAdapter.clearTracks();
        trackListAdapter.setTracks(BatrackApplication.getInstance().getHistoryTracks());
        trackListAdapter.notifyDataSetChanged();
        int count = trackListAdapter.getItemCount();
        // Flipper child 2 is shown for an empty history and child 1 for the list; loadAdd runs
        // only when there is at least one track.
        if (count == 0) {
            viewFlipper.setDisplayedChild(2);
        } else {
            viewFlipper.setDisplayedChild(1);
            loadAdd();
        }
    }

    /**
     * Every update broadcast rebuilds the whole list from the application's current history.
     */
    private final BroadcastReceiver historyChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            loadList();
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(historyChangeReceiver, new IntentFilter(
                BatrackApplication.INTENT_ACTION_UPDATE_HISTORY));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(historyChangeReceiver);
    }
}
