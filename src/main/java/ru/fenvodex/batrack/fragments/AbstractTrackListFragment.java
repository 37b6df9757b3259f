/*
 * Specializes the list fragment for tracks, backing it with a TrackListAdsAdapter created in
 * initAdapter. Clicks go to the host activity only when it implements
 * OnTrackListInteractionListener, and loadAdd passes the ad view from a MediaControllerActivity
 * host to the adapter, doing nothing for other hosts.
 */
package ru.fenvodex.batrack.fragments;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.fenvodex.batrack.MediaControllerActivity;
import ru.fenvodex.batrack.adapters.TrackListAdsAdapter;
import ru.fenvodex.batrack.model.OnTrackListInteractionListener;
import ru.fenvodex.batrack.model.Track;

public abstract class AbstractTrackListFragment extends AbstractListFragment {
    protected TrackListAdsAdapter trackListAdapter;

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return trackListAdapter;
    }

    @Override
    protected void initAdapter() {
        trackListAdapter = new TrackListAdsAdapter();
    }

    @Override
    protected void initOnclickEvent() {
        // getActivity can be used here because this runs from onCreateView, after the fragment is
        // attached.
        if (getActivity() instanceof OnTrackListInteractionListener) {
            trackListAdapter.setOnClickListener((OnTrackListInteractionListener) getActivity());
        }
    }

    public void setFavorite(ArrayList<Track> favorites) {
        trackListAdapter.setFavorites(favorites);
    }

    protected void loadAdd() {
        if (getActivity() instanceof MediaControllerActivity) {
            trackListAdapter.setAddView(((MediaControllerActivity) getActivity()).getAdView(), 3);
        }
    }
}
