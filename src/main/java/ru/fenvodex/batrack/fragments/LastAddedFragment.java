/*
 * Shows the newest tracks from the server in a RecyclerView, with a button that asks the host to
 * open the full list. Each onCreateView builds a fresh adapter and routes track clicks to the host
 * when it implements OnTrackListInteractionListener. It then sends a NewTracksRequest. The
 * response is parsed by TrackListParser and shown once the flipper switches to its first child.
 */
package ru.fenvodex.batrack.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONObject;

import ru.fenvodex.batrack.R;
import ru.fenvodex.batrack.adapters.TrackListAdapter;
import ru.fenvodex.batrack.model.OnFragmentInteractionListener;
import ru.fenvodex.batrack.model.OnTrackListInteractionListener;
import ru.fenvodex.batrack.model.PaginatedTracks;
import ru.fenvodex.batrack.model.Track;
import ru.fenvodex.batrack.parsers.v2.TrackListParser;
import ru.fenvodex.batrack.request.AbstractBatrackRequest;
import ru.fenvodex.batrack.request.NewTracksRequest;

public class LastAddedFragment extends Fragment{
    private TrackListAdapter trackListAdapter;
    private ViewFlipper viewFlipper;
    private RecyclerView list;
    private Button viewAll;
    /**
     * Writes straight to the adapter, which exists only after onCreateView, so calling this
     * earlier throws a NullPointerException.
     */
    public void setFavorite(ArrayList<Track> favorites) {
        trackListAdapter.setFavorites(favorites);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_last_added, container, false);
        list = view.findViewById(R.id.list);
        viewFlipper = view.findViewById(R.id.list_flipper);
        list.setHasFixedSize(false);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        trackListAdapter = new TrackListAdapter();
        if (getActivity() instanceof OnTrackListInteractionListener) {
            trackListAdapter.setOnClickListener((OnTrackListInteractionListener)getActivity());
        }
        list.setAdapter(trackListAdapter);
        viewAll = view.findViewById(R.id.view_all_btn);
        viewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the host a Bundle with action "newTracks"; a host without
                // OnFragmentInteractionListener makes the button do nothing.
                if (getActivity() instanceof OnFragmentInteractionListener) {
                    Bundle output = new Bundle();
                    output.putString("action","newTracks");
                    ((OnFragmentInteractionListener)getActivity()).onFragmentInteraction(output);
                }

            }
        });
        // The list is requested again on every view creation, so returning to this fragment
        // refreshes it.
        loadList();
        return view;
    }

    public void loadList(){

        NewTracksRequest request = new NewTracksRequest(getActivity());
        request.setSuccessListener(new AbstractBatrackRequest.SuccessListener() {

            @Override
            public void onResponse(JSONObject json) {
                TrackListParser trackListParser = new TrackListParser(json);
                PaginatedTracks paginatedTracks = trackListParser.parse();
                // Child 0 of the flipper is the list view; it is only switched to after a
                // successful response.
                viewFlipper.setDisplayedChild(0);

                trackListAdapter.setTracks(paginatedTracks.getData());
                list.setAdapter(trackListAdapter);

                trackListAdapter.notifyDataSetChanged();
            }
        });
        request.execute();
    }
}
