/*
 * Shows the list of collections: the request starts as soon as the fragment attaches, the response
 * is parsed into Collection objects with their tracks, and a new CollectionListAdapter is put on
 * the RecyclerView before the flipper switches to the list. The inflated view is kept in rootView
 * and returned again on later onCreateView calls. The host must implement
 * OnFragmentInteractionListener, and a tapped collection opens CollectionActivity with the
 * collection as the collection extra.
 */
package ru.fenvodex.batrack.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.fenvodex.batrack.CollectionActivity;
import ru.fenvodex.batrack.R;
import ru.fenvodex.batrack.adapters.CollectionListAdapter;
import ru.fenvodex.batrack.model.Collection;
import ru.fenvodex.batrack.model.OnFragmentInteractionListener;
import ru.fenvodex.batrack.parsers.v2.TrackListParser;
import ru.fenvodex.batrack.request.AbstractBatrackRequest;
import ru.fenvodex.batrack.request.CollectionsListRequest;

/**
 * A simple {@link Fragment} subclass.
 */
public class CollectionListFragment extends Fragment implements
        CollectionListAdapter.OnCollectionClick
{
    private RecyclerView recyclerView;
    private ArrayList<Collection> collections;
    private CollectionListAdapter collectionListAdapter;
    private OnFragmentInteractionListener mListener;
    View rootView;
    private ViewFlipper viewFlipper;

    public CollectionListFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are set to an empty Bundle; nothing in this class reads them.
     */
    public static CollectionListFragment newInstance() {
        CollectionListFragment fragment = new CollectionListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflated only once per fragment instance; later calls return the same view and skip
        // these lookups, so any setup added here runs only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collection_list,
                    container, false);
            viewFlipper = rootView.findViewById(R.id.list_flipper);
            recyclerView = rootView.findViewById(R.id.collection_lists);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that fails this check throws at attach time, before any request is made.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(
                    context + " must implement OnFragmentInteractionListener");
        }
        // Called from onAttach, so the request can finish before onCreateView has created the
        // views.
        loadCollections();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void loadCollections() {
        CollectionsListRequest request = new CollectionsListRequest(getActivity());

        request.setSuccessListener(new AbstractBatrackRequest.SuccessListener() {
            @Override
            public void onResponse(JSONObject response)
            {
                try {
                    ArrayList<Collection> collections = new ArrayList<>();

                    // Expects a data array whose entries each carry id, name, image and a tracks
                    // array; any missing key throws JSONException.
                    JSONArray data = response.getJSONArray("data");

                    for (int i = 0; i < data.length(); i++) {
                        Collection collection = new Collection();
                        JSONObject jCollection = data.getJSONObject(i);

                        collection.id = jCollection.getInt("id");
                        collection.name = jCollection.getString("name");
                        collection.image = jCollection.getString("image");

                        JSONArray jTracks = jCollection.getJSONArray("tracks");

                        collection.tracks = new ArrayList<>();
                        for (int j = 0; j < jTracks.length(); j++) {
                            // A collection with an empty tracks array keeps an empty list, not
                            // null.
                            collection.tracks.add(TrackListParser.parceTrack(jTracks.getJSONObject(j), true));
                        }

                        collections.add(collection);
                    }

                    // A fresh adapter is built on every response rather than updating the previous
                    // one.
                    collectionListAdapter = new CollectionListAdapter(
                            collections,
                            CollectionListFragment.this);

                    // The views are null until onCreateView has run; in that case these steps are
                    // skipped.
                    if (recyclerView != null) {
                        recyclerView.setAdapter(collectionListAdapter);
                    }

                    if (viewFlipper != null) {
                        viewFlipper.setDisplayedChild(1);
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed: the adapter is not placed on the list
                    // and the flipper stays on its current child.
                    e.printStackTrace();
                }
            }
        });

        request.execute();
    }

    @Override
    public void onCollectionClick(Collection collection) {
        Intent intent = new Intent(getActivity(), CollectionActivity.class);
        intent.putExtra("collection", collection);
        startActivity(intent);
    }
}
