package ru.fenvodex.batrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.fenvodex.batrack.adapters.TrackListAdsAdapter;
import ru.fenvodex.batrack.fragments.TrackListFragment;
import ru.fenvodex.batrack.model.Artist;
import ru.fenvodex.batrack.model.Track;

/**
 * The new-tracks tab pages through the server's list and starts again from its first page on
 * return; a failed load shows the error view.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackListFragmentTest {

    /** The view of the activity's fragment of that class, once it exists. */
    static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        View[] found = new View[1];
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> type.isInstance(f) && f.getView() != null)
                .peek(f -> found[0] = f.getView()).count() > 0);
        return found[0];
    }

    static List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (Object item : ((TrackListAdsAdapter) list.getAdapter()).getTracks()) {
            if (item instanceof Track) {
                ids.add(((Track) item).getId());
            }
        }
        return ids;
    }

    @Test
    public void newTracksTabLoadsTheNextPageOnScrollUntilTheLast() throws Exception {
        TestSupport.bindMusicService();
        ActivityController<NavDrawerFragmentActivity> screen =
                Robolectric.buildActivity(NavDrawerFragmentActivity.class).setup();
        NavDrawerFragmentActivity main = screen.get();
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        RecyclerView list = fragmentView(main, TrackListFragment.class).findViewById(R.id.song_lists);
        TestSupport.waitFor(() -> ids(list).size() == 10);

        // Server data: 24 tracks, newest first, pages of 10.
        for (int expected : new int[] {20, 24}) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            TestSupport.waitFor(() -> ids(list).size() == expected);
        }
        // Past the last page scrolling asks for no more (a page takes well under 2 s here).
        list.scrollToPosition(0);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Thread.sleep(2000);
        TestSupport.waitFor(() -> true);
        List<Integer> all = new ArrayList<>();
        for (int id = 124; id >= 101; id--) {
            all.add(id);
        }
        assertEquals(all, ids(list));

        // Coming back to the screen (as after the player) lists the first page again, once.
        screen.pause().stop().restart().start().resume();
        TestSupport.waitFor(() -> ids(list).size() == 10 || ids(list).size() > 24);
        assertEquals(all.subList(0, 10), ids(list));
    }

    @Test
    public void serverErrorShowsTheErrorView() {
        TestSupport.bindMusicService();
        Artist unknown = new Artist();
        unknown.id = 999;
        unknown.name = "Nobody";
        Intent intent = new Intent().putExtra(ArtistTracksActivity.ARTIST_BUNDLE, unknown);
        ArtistTracksActivity activity = Robolectric.buildActivity(ArtistTracksActivity.class, intent).setup().get();
        ViewFlipper flipper = (ViewFlipper) fragmentView(activity, TrackListFragment.class);
        TestSupport.waitFor(() -> flipper.getDisplayedChild() == 2);
        assertFalse(activity.isFinishing());
    }
}
