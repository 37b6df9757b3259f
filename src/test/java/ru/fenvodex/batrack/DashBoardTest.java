/*
 * Hosts DashBoardFragment in a subclass of the main screen under Robolectric and checks it against
 * the test server's data. The collection pager must hold one page per collection, show the first
 * collection's name, and open CollectionActivity with that collection's id. The nested
 * LastAddedFragment must list the newest track first and check its like button once the dashboard
 * gets it as a favorite. Its view-all button must hand the host the new-tracks action.
 */
package ru.fenvodex.batrack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.fenvodex.batrack.adapters.TrackListAdapter;
import ru.fenvodex.batrack.fragments.DashBoardFragment;
import ru.fenvodex.batrack.fragments.LastAddedFragment;
import ru.fenvodex.batrack.model.Collection;
import ru.fenvodex.batrack.model.Track;

/** Part 16: DashBoardFragment and its LastAddedFragment, hosted by the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {

    /** The main screen as the dashboard's host, keeping what the dashboard hands it. */
    public static class Host extends NavDrawerFragmentActivity {
        /**
         * Set only by onFragmentInteraction, and null until the fragment hands the host a bundle.
         */
        Bundle handed;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that it is in place before the activity's
            // views are created.
            setTheme(R.style.AppTheme_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onFragmentInteraction(Bundle bundle) {
            handed = bundle;
        }
    }

    @Test
    public void dashboardShowsCollectionsAndNewTracks() throws Exception {
        TestSupport.bindMusicService();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        DashBoardFragment dashboard = DashBoardFragment.newInstance();
        // The dashboard goes through the platform fragment manager, not the support one, and
        // executePendingTransactions runs the add at once, so getView below is not null.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, dashboard).commit();
        host.getFragmentManager().executePendingTransactions();

        JSONArray collections = TestSupport.server("https://backing-tracks.example/api/collections")
                .getJSONArray("data");
        ViewPager pager = dashboard.getView().findViewById(R.id.collecion_pager);
        // Waiting for an adapter and at least one child page keeps getChildAt(0) below from
        // returning null.
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(collections.length(), pager.getAdapter().getCount());
        assertEquals(collections.getJSONObject(0).getString("name"),
                ((TextView) pager.getChildAt(0).findViewById(R.id.title)).getText().toString());
        pager.getChildAt(0).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), opened.getComponent().getClassName());
        Collection collection = (Collection) opened.getSerializableExtra("collection");
        assertEquals(collections.getJSONObject(0).getInt("id"), collection.id.intValue());

        LastAddedFragment lastAdded = (LastAddedFragment) dashboard.getChildFragmentManager()
                .findFragmentById(R.id.last_added_frg);
        RecyclerView list = lastAdded.getView().findViewById(R.id.list);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        JSONArray newTracks = TestSupport.server("https://backing-tracks.example/api/tracks/new")
                .getJSONArray("data");
        Track newest = ((TrackListAdapter) list.getAdapter()).getTracks().get(0);
        assertEquals(newTracks.getJSONObject(0).getInt("id"), newest.getId());

        ArrayList<Track> favorites = new ArrayList<>();
        favorites.add(newest);
        // The favorites list must reach the nested list, whose first row's like button then shows
        // as checked.
        dashboard.setFavorites(favorites);
        TestSupport.waitFor(() -> ((ToggleButton) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.like_button)).isChecked());

        lastAdded.getView().findViewById(R.id.view_all_btn).performClick();
        assertEquals(NavDrawerFragmentActivity.ACTION_NEWTRACKS, host.handed.getString("action"));
    }
}
