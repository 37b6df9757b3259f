/*
 * Shows one Collection passed in the intent: its name as the collapsing toolbar title, its cover
 * loaded with Glide over a placeholder, and its tracks in a list fragment. Tracks carried in the
 * Collection are shown at once; otherwise the whole collections list is requested, and the entry
 * with the same id supplies them. Favourites are reread from the database on each resume, and
 * onFavoriteUpdated passes the inherited favoritesTracks to the fragment so it can mark them.
 */
package ru.fenvodex.batrack;

import android.os.Bundle;
import android.view.MenuItem;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.fenvodex.batrack.databinding.ActivityCollectionBinding;
import ru.fenvodex.batrack.fragments.CutTrackListFragment;
import ru.fenvodex.batrack.model.Collection;
import ru.fenvodex.batrack.model.Track;
import ru.fenvodex.batrack.parsers.v2.TrackListParser;
import ru.fenvodex.batrack.request.AbstractBatrackRequest;
import ru.fenvodex.batrack.request.CollectionsListRequest;

/**
 * One collection: its cover, its name and its tracks, from the "collection" extra.
 */
public class CollectionActivity extends MediaControllerActivity {

    private CutTrackListFragment trackListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollectionBinding binding = ActivityCollectionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extra must hold a Collection; if it is missing, reading its name on the next line
        // throws.
        Collection collection = (Collection) getIntent().getSerializableExtra("collection");
        binding.mainCollapsing.setTitle(collection.name);
        Glide.with(this)
                .load(collection.image)
                .centerCrop()
                .placeholder(R.drawable.slider_cover)
                .into(binding.collectionCover);

        trackListFragment = (CutTrackListFragment) getSupportFragmentManager().findFragmentById(R.id.list_fragment);
        // A null tracks list, not an empty one, is what triggers the network load; an empty list
        // is shown as is.
        if (collection.tracks != null) {
            trackListFragment.setTracks(collection.tracks);
        } else {
            loadTracks(collection.id);
        }
    }

    /**
     * A collection opened from the dashboard comes without its tracks; they are taken from the
     * collections list.
     */
    private void loadTracks(final int collectionId) {
        CollectionsListRequest request = new CollectionsListRequest(this);
        request.setSuccessListener(new AbstractBatrackRequest.SuccessListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray data = response.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jCollection = data.getJSONObject(i);
                        // Each entry whose id matches replaces the fragment's tracks; if none
                        // matches, the list is never filled and no error is shown.
                        if (jCollection.getInt("id") == collectionId) {
                            ArrayList<Track> tracks = new ArrayList<>();
                            JSONArray jTracks = jCollection.getJSONArray("tracks");
                            for (int j = 0; j < jTracks.length(); j++) {
                                tracks.add(TrackListParser.parceTrack(jTracks.getJSONObject(j), true));
                            }
                            trackListFragment.setTracks(tracks);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, and the fragment keeps whatever it
                    // showed before.
                    e.printStackTrace();
                }
            }
        });
        request.setErrorListener(new AbstractBatrackRequest.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley network failures and the ParseError from BJsonObjectRequest both arrive
                // here and ask the fragment for its error state.
                trackListFragment.showError();
            }
        });
        request.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Favourites are reread on every resume, not only on creation, so the marks can change
        // while the screen is reopened.
        updateFavoritesFromDb();
    }

    @Override
    public void onFavoriteUpdated() {
        super.onFavoriteUpdated();
        // Unlike FavoriteActivity, the list keeps its own tracks here and is only given the
        // favourites.
        trackListFragment.setFavorite(favoritesTracks);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
