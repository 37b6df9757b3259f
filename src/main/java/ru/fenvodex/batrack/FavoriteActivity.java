/*
 * Lists the favourite tracks in a fragment. Favourites are reread from the database through the
 * base class on every resume, and each onFavoriteUpdated replaces the fragment's tracks with
 * favoritesTracks and marks the same list as favourite.
 */
package ru.fenvodex.batrack;

import android.os.Bundle;
import android.view.MenuItem;

import ru.fenvodex.batrack.databinding.ActivityFavoritesBinding;
import ru.fenvodex.batrack.fragments.CutTrackListFragment;

/**
 * The favourite tracks stored in the database; the list follows every favourites change.
 */
public class FavoriteActivity extends MediaControllerActivity {

    private CutTrackListFragment trackListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityFavoritesBinding binding = ActivityFavoritesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        trackListFragment = (CutTrackListFragment) getSupportFragmentManager().findFragmentById(R.id.list_fragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereading on each resume lets changes made on other screens show here.
        updateFavoritesFromDb();
    }

    @Override
    public void onFavoriteUpdated() {
        super.onFavoriteUpdated();
        // The same list is both the content and the favourite set, so a track no longer in
        // favoritesTracks disappears from the list on the next update.
        trackListFragment.setTracks(favoritesTracks);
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
