/*
 * Drives a paged, searchable list of tracks inside the navigation-drawer screen, leaving the
 * actual fetching to subclasses through loadItems, loadMoreItems and searchItems. onCreate wires
 * the RecyclerView, its adapter and a scroll listener that asks for the next page near the end of
 * the list, then restores the stored instrument filter before the first load. A pull-to-refresh, a
 * filter change or a search resets nextPageUrl and clears the adapter before fetching again. The
 * loading, list and error views share one ViewFlipper, and favorites and played state are pushed
 * into the adapter as they change.
 */
package ru.fenvodex.batrack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;

import ru.fenvodex.batrack.adapters.TrackListAdapter;
import ru.fenvodex.batrack.model.OnTrackListInteractionListener;
import ru.fenvodex.batrack.model.Track;
import ru.fenvodex.batrack.util.LogHelper;

/**
 * Abstract activity to represent a list of songs. When user clicks on a song list item,
 * the player is started and the item is marked as played.
 */
public abstract class AbstractTrackListActivity extends NavDrawerFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener {
    /**
     * Minimum item count before paging starts, so a first page shorter than 10 items never
     * triggers loadMoreItems.
     */
    private static final int PAGE_SIZE = 10;
    // For restore earlier state
    protected static final String QUERY_BUNDLE_KEY = "query_search";
    /**
     * SharedPreferences key holding "all", "guitar" or "drums"; written by the radio listener and
     * read in initSearchFilter.
     */
    private static final String PREF_SEARCH_PATH = "filter_path";
    protected RecyclerView songsList;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected WrapContentLinearLayoutManager mLayoutManager;
    protected TrackListAdapter trackListAdapter;
    /**
     * The current search text, null when no search is active; it survives recreation through the
     * instance-state bundle.
     */
    protected String queryString;
    /**
     * Reset to null whenever the list restarts from its first page.
     */
    protected String nextPageUrl = null;
    /**
     * Only read here, by the scroll listener; this class never assigns them, so paging is blocked
     * only while the loading code sets one of them.
     */
    protected boolean isLoading, isLastPage;
    private AdView adView;
    private final RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Requests the next page once the last item is on screen. Example: 4 rows shown
            // starting at position 6 with 10 items gives 4 + 6 = 10 >= 10, so loadMoreItems runs;
            // with 8 items in total it does not, and an empty list reports a first position of -1,
            // which the check also rejects.
            int visibleItemCount = mLayoutManager.getChildCount();
            int totalItemCount = mLayoutManager.getItemCount();
            int firstVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

            if (!isLoading && !isLastPage) {
                if ((visibleItemCount + firstVisibleItems) >= totalItemCount
                        && firstVisibleItems >= 0 && totalItemCount >= PAGE_SIZE) {
                    loadMoreItems();
                }
            }
        }
    };
    /**
     * Current filter value, mirrored from PREF_SEARCH_PATH.
     */
    protected String filterPath;
    private RelativeLayout searchFilter;
    private RadioGroup filterPathGroup;
    private AppCompatRadioButton filterPathAllRadio;
    private AppCompatRadioButton filterPathGuitarRadio;
    private AppCompatRadioButton filterPathDrumsRadio;

    // Switcher states
    private final int FLIPPER_LOADING = 0;
    /**
     * Indices into list_flipper's children, so they have to follow the order of those children in
     * the layout.
     */
    private final int FLIPPER_LIST = 1;
    private final int FLIPPER_ERROR = 2;
    private ViewFlipper listFlipper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before any of the findViewById calls below can find their
        // views.
        setContentView(R.layout.drawer_main);
        initDrawer();
        initActionBar();

        listFlipper = findViewById(R.id.list_flipper);

        searchFilter = findViewById(R.id.search_filter_layout);
        filterPathGroup = findViewById(R.id.filter_radio_group);
        filterPathAllRadio = findViewById(R.id.filter_path_all);
        filterPathGuitarRadio = findViewById(R.id.filter_guitar);
        filterPathDrumsRadio = findViewById(R.id.filter_drums);

        songsList = findViewById(R.id.song_lists);
        songsList.setHasFixedSize(true);

        // Must exist before the scroll listener can fire, because onScrolled reads its counts.
        mLayoutManager = new WrapContentLinearLayoutManager(AbstractTrackListActivity.this);
        songsList.setLayoutManager(mLayoutManager);
        trackListAdapter = new TrackListAdapter();
        // Ad rows are enabled only for users who are not premium.
        trackListAdapter.showAdd = !((BatrackApplication) this.getApplication()).isPremium();
        trackListAdapter.setOnClickListener(new OnTrackListInteractionListener() {
            @Override
            public void onEntryClick(View view, int position, final Track track) {
                // Starting playback and marking the row as played happen together on each tap.
                playSong(track);
                trackListAdapter.showPlayed(track);
            }

            @Override
            public void onEntryLike(boolean add, Track track) {
                if (add) {
                    addToFavorite(track);
                } else {
                    removeFromFavorite(track);
                }
            }
        });
        songsList.setAdapter(trackListAdapter);
        songsList.addOnScrollListener(recyclerViewOnScrollListener);

        // Load pull to refresh feature
        mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary,
                R.color.colorPrimaryDark, R.color.colorPrimary);

        // The filter is restored before the first load, so filterPath already holds the stored
        // value when loadItems runs.
        initSearchFilter();
        loadItems();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateFavoritesFromDb();
    }

    private void initSearchFilter() {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to "all" when nothing has been stored yet.
        filterPath = sPref.getString(PREF_SEARCH_PATH, "all");

        // A stored value other than the three known ones checks the All radio but leaves
        // filterPath as it was read.
        switch (filterPath) {
            case "drums":
                if (filterPathDrumsRadio != null)
                    filterPathDrumsRadio.setChecked(true);
                break;
            case "guitar":
                if (filterPathGuitarRadio != null)
                    filterPathGuitarRadio.setChecked(true);
                break;
            case "all":
            default:
                if (filterPathAllRadio != null)
                    filterPathAllRadio.setChecked(true);
        }

        // The listener is attached only after the stored choice is checked, so restoring it
        // neither saves it again nor reloads the list.
        if (filterPathGroup != null) {
            filterPathGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(AbstractTrackListActivity.this);
                    SharedPreferences.Editor ed = sPref.edit();

                    // Any id other than the guitar and drums radios falls back to "all".
                    switch (checkedId) {
                        case R.id.filter_guitar:
                            filterPath = "guitar";
                            break;
                        case R.id.filter_drums:
                            filterPath = "drums";
                            break;
                        case R.id.filter_path_all:
                        default:
                            filterPath = "all";
                            break;
                    }

                    ed.putString(PREF_SEARCH_PATH, filterPath);
                    // apply writes the preference in the background; the in-memory filterPath is
                    // already updated for the reload that follows.
                    ed.apply();

                    // Update list with the selected filter path
                    reloadList();
                }
            });
        }
    }

    protected void showLoading() {
        listFlipper.setDisplayedChild(FLIPPER_LOADING);
    }

    protected void showError() {
        listFlipper.setDisplayedChild(FLIPPER_ERROR);
    }

    protected void showList() {
        listFlipper.setDisplayedChild(FLIPPER_LIST);
    }

    protected abstract void loadItems();

    protected abstract void loadMoreItems();

    protected abstract void searchItems(final String query);

    @Override
    public void onFavoriteUpdated() {
        super.onFavoriteUpdated();
        // Copies the current favoritesTracks list into the adapter each time the favorites change.
        trackListAdapter.setFavorites(favoritesTracks);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(QUERY_BUNDLE_KEY, queryString);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the adapter already exists when the player's current track is
        // marked as played again.
        updatePlayedList();
        queryString = (String) savedInstanceState.getSerializable(QUERY_BUNDLE_KEY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes the notification with id 1 when this activity is destroyed.
        notificationManager.cancel(1);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Paging and old rows are reset before the new search, and the filter is hidden while
        // results show. Returning false leaves the SearchView's default submit handling in place.
        queryString = query;
        nextPageUrl = null;
        trackListAdapter.clearTracks();
        showSearchFilter(false);
        searchItems(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing the text acts as cancelling the search, so searchItems receives null. Any
        // change, empty or not, shows the filter again.
        if (newText.equals("")) {
            queryString = null;
            trackListAdapter.clearTracks();
            nextPageUrl = null;
            searchItems(null);
        }
        showSearchFilter(true);
        return false;
    }

    @Override
    public void onRefresh() {
        reloadList();
    }

    /**
     * Drop all tracks from list and reload them
     */
    protected void reloadList() {
        // Unlike the search paths, this also switches the flipper to the loading view before
        // fetching.
        nextPageUrl = null;
        trackListAdapter.clearTracks();
        trackListAdapter.notifyDataSetChanged();
        showLoading();
        loadItems();
    }

    /**
     * Show played indicator on track list
     */
    private void updatePlayedList() {
        if (playerTrack != null && trackListAdapter != null) {
            trackListAdapter.showPlayed(playerTrack);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();

        // Without an action view the search box gets no listeners at all.
        if (searchView != null) {
            searchView.setOnQueryTextListener(this);

            // Opening the search box reveals the filter and closing it hides it; onClose returns
            // false so the SearchView still collapses normally.
            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchFilter != null) {
                        showSearchFilter(true);
                    }
                }
            });

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    if (searchFilter != null) {
                        showSearchFilter(false);
                    }

                    return false;
                }
            });
        }

        return true;
    }

    /**
     * Toggle the appearance of a filter layout when showing or hiding a `SearchView`.
     *
     * @param visible Boolean value indicating whether the filter should appear
     */
    private void showSearchFilter(boolean visible) {
        if (searchFilter != null) {
            if (visible) {
                // The view is made visible first so the slide-up and fade-in can be seen.
                searchFilter.setVisibility(View.VISIBLE);
                searchFilter.animate()
                        .translationY(0)
                        .alpha(1.0f)
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
            } else {
                // Slides down by its own height, e.g. 120 px for a 120 px tall filter, while
                // fading out; GONE is set only at the end so the animation stays visible.
                searchFilter.animate()
                        .translationY(searchFilter.getHeight())
                        .alpha(0.0f)
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                searchFilter.setVisibility(View.GONE);
                            }
                        });
            }
        }
    }

    @Override
    public boolean onSearchRequested() {
        return super.onSearchRequested();
    }

    @Override
    protected void onTrackDownloaded(Track track, Boolean success) {
        super.onTrackDownloaded(track, success);
        // contains and indexOf match by equals, so the first equal favorite is swapped for the
        // downloaded instance before the adapter is refreshed.
        if (favoritesTracks.contains(track)) {
            favoritesTracks.set(favoritesTracks.indexOf(track), track);
            trackListAdapter.setFavorites(favoritesTracks);
        }
    }

    // Layout manager with wrap-content default params that logs index errors during layout instead of crashing
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {
        WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        /**
         * Rows added without their own layout params size to their content in both directions.
         */
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
        }

        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                LogHelper.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
            }
        }
    }
}
