/*
 * Checks under Robolectric that the track lists show an ad banner row only for users without a
 * subscription. Each test binds the music service and builds two screens: the main screen's New
 * tab and the tracks screen. It waits until each list's adapter holds more than five items, then
 * counts how many of the first six rows have an AdView as their first child. The subscriber test
 * first sets a subscription on the application's wallet manager.
 */
package ru.fenvodex.batrack;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.fenvodex.batrack.fragments.TrackListFragment;

/**
 * The track list screen and the New tab carry an ad row for non-subscribers and none for
 * subscribers.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void nonSubscriberSeesAdRowInTrackLists() {
        assertEquals(1, adRows(newTabList()));
        assertEquals(1, adRows(tracksScreenList()));
    }

    @Test
    public void subscriberSeesNoAdRow() {
        ((BatrackApplication) RuntimeEnvironment.getApplication()).walletManager
                .setSubscription(new Date(System.currentTimeMillis() + 86_400_000L));
        assertEquals(0, adRows(newTabList()));
        assertEquals(0, adRows(tracksScreenList()));
    }

    /** The New tab of the main screen (TrackListFragment, ads from getAdView). */
    private static RecyclerView newTabList() {
        TestSupport.bindMusicService();
        NavDrawerFragmentActivity main = Robolectric.buildActivity(NavDrawerFragmentActivity.class).setup().get();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The New tab is found by its type among the main activity's fragments; if none is a
            // TrackListFragment, the helper fails with an AssertionError.
            if (fragment instanceof TrackListFragment) {
                return loaded(fragment.getView().findViewById(R.id.song_lists));
            }
        }
        throw new AssertionError("no New tab");
    }

    /** The tracks screen (MainActivity, ads from TrackListAdapter.showAdd). */
    private static RecyclerView tracksScreenList() {
        TestSupport.bindMusicService();
        return loaded(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.song_lists));
    }

    private static RecyclerView loaded(RecyclerView list) {
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 5);
        return list;
    }

    /** Rows among the first six whose content is an ad banner. */
    private static int adRows(RecyclerView list) {
        int ads = 0;
        for (int i = 0; i < 6; i++) {
            int position = i;
            // Scrolling comes first because findViewHolderForAdapterPosition returns null for a
            // position that has not been laid out.
            list.scrollToPosition(position);
            TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            if (row instanceof ViewGroup && ((ViewGroup) row).getChildAt(0) instanceof AdView) {
                ads++;
            }
        }
        return ads;
    }
}
