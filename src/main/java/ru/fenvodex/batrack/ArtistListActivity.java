/*
 * Shows the artist list fragment under a toolbar with a search box and an up arrow that closes the
 * screen. The fragment is looked up once in onCreate and kept, so the search callbacks can reach
 * it: a submitted query goes to its search method, and emptying the box while the fragment holds a
 * query sends null to it.
 */
package ru.fenvodex.batrack;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import ru.fenvodex.batrack.databinding.ActivityArtistListBinding;
import ru.fenvodex.batrack.fragments.ArtistListFragment;

/**
 * All artists, searched by name from the toolbar.
 */
public class ArtistListActivity extends BatrackActivity implements SearchView.OnQueryTextListener {

    private ArtistListFragment artistListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityArtistListBinding binding = ActivityArtistListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment comes from the inflated layout, so it exists once setContentView has run;
        // both search callbacks rely on this reference.
        artistListFragment = (ArtistListFragment) getSupportFragmentManager().findFragmentById(R.id.list_fragment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        artistListFragment.search(query);
        // Returning false leaves the SearchView to do its default submit handling as well.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing the box after a search lists all artists again.
        if (newText.equals("") && artistListFragment.query != null) {
            artistListFragment.search(null);
        }
        return false;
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
