package ru.fenvodex.batrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.RadioButton;
import android.widget.SearchView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenvodex.batrack.adapters.TrackListAdapter;
import ru.fenvodex.batrack.model.Track;

/** The track list screen pages, filters by instrument (kept in prefs) and searches. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static ArrayList<Track> tracks(MainActivity main) {
        return ((TrackListAdapter) ((RecyclerView) main.findViewById(R.id.song_lists)).getAdapter()).getTracks();
    }

    /** Scrolls to the end until the list holds that many tracks (its last page). */
    static void pageTo(MainActivity main, int count) {
        RecyclerView list = main.findViewById(R.id.song_lists);
        TestSupport.waitFor(() -> {
            list.scrollBy(0, 100000);
            return tracks(main).size() == count;
        });
    }

    @Test
    public void pagesFiltersAndSearches() {
        MainActivity main = FavoritesTest.tracksScreen();
        pageTo(main, 24);

        // Guitar: only tracks with lead or rhythm left out (14); the choice is stored.
        main.findViewById(R.id.filter_guitar).performClick();
        pageTo(main, 14);
        for (Track track : tracks(main)) {
            assertTrue(!track.getLead() || !track.getRhythm());
        }
        assertEquals("guitar", PreferenceManager.getDefaultSharedPreferences(main).getString("filter_path", null));

        // A search keeps the filter; clearing the query lists new tracks again.
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_search).getActionView();
        // Submitted while the last query still loads, only "quarry" is listed.
        search.setQuery("e", true);
        search.setQuery("quarry", true);
        long settled = System.currentTimeMillis() + 2000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(1, tracks(main).size());
        assertEquals(123, tracks(main).get(0).getId());
        search.setQuery("", false);
        pageTo(main, 14);

        // A new screen starts with the stored filter.
        MainActivity again = FavoritesTest.tracksScreen();
        assertTrue(((RadioButton) again.findViewById(R.id.filter_guitar)).isChecked());
        assertEquals(123, tracks(again).get(0).getId());
    }
}
