/*
 * Shows a fixed list of tracks handed in through setTracks, with no paging: isLastPage is set in
 * the constructor so scrolling never calls loadMoreItems.
 */
package ru.fenvodex.batrack.fragments;

import java.util.ArrayList;

import ru.fenvodex.batrack.model.Track;

public class CutTrackListFragment extends AbstractTrackListFragment {

    protected ArrayList<Track> tracks;

    public CutTrackListFragment(){
        isLastPage = true;
    }

    @Override
    void loadList() {
        // Before setTracks is called, loadList from onStart does nothing.
        if(tracks == null){
            return;
        }

        trackListAdapter.clearTracks();
        trackListAdapter.setTracks(tracks);
        trackListAdapter.notifyDataSetChanged();
        viewFlipper.setDisplayedChild(1);
        loadAdd();
    }

    public void setTracks(ArrayList<Track> tracks){
        this.tracks = new ArrayList<>(tracks);
        loadList();
    }

    @Override
    protected void loadMoreItems() {
    }
}
