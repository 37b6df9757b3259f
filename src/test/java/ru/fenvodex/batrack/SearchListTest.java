/*
 * Drives the search fragment inside the main screen through three cases: a query replaced before
 * its load ends, a query whose matches span two pages with the second fetched on scroll, and a
 * query the server refuses. Each case calls search and then idles the main looper through
 * TestSupport.waitFor until the flipper or the adapter reaches the expected state. The stub
 * server's own answer for the same query supplies the expected total and first id.
 */
package ru.fenvodex.batrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.fenvodex.batrack.adapters.TrackListAdsAdapter;
import ru.fenvodex.batrack.fragments.SearchListFragment;
import ru.fenvodex.batrack.model.Track;

/** Part 16: SearchListFragment hosted by the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchListTest {

    @Test
    public void searchListsPagesEmptyAndError() throws Exception {
        TestSupport.bindMusicService();
        NavDrawerFragmentActivity host = Robolectric.buildActivity(NavDrawerFragmentActivity.class).setup().get();
        SearchListFragment search = new SearchListFragment();
        // commitNow attaches the fragment synchronously, so getView is already non-null on the
        // next lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, search).commitNow();
        // The fragment's root view is the flipper: child 1 shows the list, and child 2 is shown
        // both for no match and for a refused query.
        ViewFlipper flipper = (ViewFlipper) search.getView();
        RecyclerView list = search.getView().findViewById(R.id.song_lists);

        // A query typed while the last one still loads: the last one's page is dropped.
        search.search("e");
        search.search("no such song");
        // A fixed two-second settle rather than a state condition: nothing signals that the
        // dropped "e" page has arrived, so the looper is idled for that time and then the absence
        // of rows proves it was discarded.
        long settled = System.currentTimeMillis() + 2000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(2, flipper.getDisplayedChild());
        assertEquals(0, list.getAdapter().getItemCount());

        // "e" matches two pages; the second loads when the list is scrolled to its end.
        JSONObject first = TestSupport.server("https://backing-tracks.example/api/tracks/search?query=e");
        // The expected row count after both pages comes from the server's meta total; for example,
        // a total of 14 means 10 rows, then 14 after the scroll.
        int total = first.getJSONObject("meta").getInt("total");
        search.search("e");
        TestSupport.waitFor(() -> flipper.getDisplayedChild() == 1 && tracks(list).size() == 10);
        // Scrolling by far more than the list's height lands on its end, which is what asks for
        // the next page.
        list.scrollBy(0, 100_000);
        TestSupport.waitFor(() -> tracks(list).size() == total);
        // Row order follows the server: the first row is the server's first item.
        assertEquals(first.getJSONArray("data").getJSONObject(0).getInt("id"), tracks(list).get(0).getId());
        for (Track track : tracks(list)) {
            // Each row matches case-insensitively in its name or its author.
            assertTrue((track.getName() + track.getAuthorName()).toLowerCase().contains("e"));
        }

        // A query longer than the server takes: the server refuses it, the list shows the error view.
        String tooLong = "e".repeat(70_000);
        // A direct request for the same query throws, showing the server itself refuses this
        // length.
        assertThrows(IOException.class,
                () -> TestSupport.server("https://backing-tracks.example/api/tracks/search?query=" + tooLong));
        search.search(tooLong);
        TestSupport.waitFor(() -> flipper.getDisplayedChild() == 2);
    }

    /**
     * The adapter's getTracks holds rows of several kinds; only Track instances are kept, in
     * order, so sizes and indexes count tracks alone.
     */
    private static List<Track> tracks(RecyclerView list) {
        List<Track> tracks = new ArrayList<>();
        for (Object row : ((TrackListAdsAdapter) list.getAdapter()).getTracks()) {
            if (row instanceof Track) {
                tracks.add((Track) row);
            }
        }
        return tracks;
    }
}
