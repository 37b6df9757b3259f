/*
 * Shows a dashboard that fetches the list of collections as soon as it is attached and lets the
 * user page through them, while favorite tracks are passed on to a child list fragment. onAttach
 * checks that the host implements OnFragmentInteractionListener and starts loadCollections. Its
 * success callback turns the "data" array into Collection objects and builds a
 * CollectionPagerAdapter with this fragment as the click handler. It then switches the flipper to
 * the pager. A click on a collection opens CollectionActivity with that collection as an extra.
 */
package ru.fenvodex.batrack.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.fenvodex.batrack.CollectionActivity;
import ru.fenvodex.batrack.R;
import ru.fenvodex.batrack.adapters.CollectionPagerAdapter;
import ru.fenvodex.batrack.model.Collection;
import ru.fenvodex.batrack.model.OnFragmentInteractionListener;
import ru.fenvodex.batrack.model.Track;
import ru.fenvodex.batrack.request.AbstractBatrackRequest;
import ru.fenvodex.batrack.request.CollectionsListRequest;

public class DashBoardFragment extends Fragment implements CollectionPagerAdapter.OnCollectionClick{

    private OnFragmentInteractionListener mListener;
    View rootView;
    private ArrayList<Collection> collections;
    private ViewFlipper viewFlipper;
    private ArrayList<Track> favoriteTracks;
    private ViewPager pager;
    private CollectionPagerAdapter collectionPagerAdapter;
    public DashBoardFragment() {
        // Required empty public constructor
    }

    public static DashBoardFragment newInstance() {
        DashBoardFragment fragment = new DashBoardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks up the child fragment with id R.id.last_added_frg and hands it the list; a null list
     * is ignored, and nothing happens when that child is missing or is not a LastAddedFragment.
     */
    public void setFavorites(ArrayList<Track> favorites){
        if (favorites != null) {
            Fragment lastAdded = getChildFragmentManager().findFragmentById(R.id.last_added_frg);
            if (lastAdded instanceof LastAddedFragment) {
                ((LastAddedFragment) lastAdded).setFavorite(favorites);
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated only once and the same instance is returned on later calls, so the
        // pager and flipper fields keep pointing at the views on screen.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dash_board, container, false);
            pager = rootView.findViewById(R.id.collecion_pager);
            viewFlipper = rootView.findViewById(R.id.collection_flipper);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnFragmentInteractionListener fails at attach time with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        // The fetch starts in onAttach, before onCreateView has run, so each attach sends a fresh
        // request.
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
            public void onResponse(JSONObject json) {

                try {
                    // Each item must have id, name, image and tracks_count; a missing key throws
                    // JSONException, and the catch below drops the whole response, including items
                    // already parsed.
                    ArrayList<Collection> collections = new ArrayList<Collection>();
                    JSONArray collectionsData = json.getJSONArray("data");
                    for(int i = 0; i < collectionsData.length(); i++){
                        Collection collection = new Collection();
                        JSONObject collectionData = collectionsData.getJSONObject(i);
                        collection.id = collectionData.getInt("id");
                        collection.name = collectionData.getString("name");
                        collection.image = collectionData.getString("image");
                        collection.tracks_count = collectionData.getInt("tracks_count");
                        collections.add(collection);
                    }
                    collectionPagerAdapter = new CollectionPagerAdapter(getActivity(), collections, DashBoardFragment.this);
                    // The response can arrive before the view exists, so the flipper and pager are
                    // only touched once onCreateView has set them.
                    if (viewFlipper != null) {
                        viewFlipper.setDisplayedChild(1);
                        pager.setAdapter(collectionPagerAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        request.execute();
    }

    @Override
    public void onCollectionClick(Collection collection) {
        Intent intent = new Intent(getActivity(), CollectionActivity.class);
        // putExtra only accepts a Collection that is Serializable or Parcelable;
        // CollectionActivity reads it back under the key "collection".
        intent.putExtra("collection", collection);
        startActivity(intent);
    }
}
