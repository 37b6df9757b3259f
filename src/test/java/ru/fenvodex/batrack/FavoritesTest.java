/*
 * Drives the track list and favourites screens to check that liking a track stores it in the local
 * database and raises the server's favourite counter, that other lists then show it as liked, and
 * that unliking on the favourites screen reverses both. A second test turns on the download
 * preference and follows a like through the enqueued download to the completion broadcast. Static
 * helpers build a track list screen, reach a row's like toggle, read per-track counters from the
 * server, read the stored copy of a track and find the enqueued download. Checks that depend on
 * background work go through waitFor instead of asserting at once.
 */
package ru.fenvodex.batrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.fenvodex.batrack.model.Track;
import ru.fenvodex.batrack.model.TrackHelper;

/** Liking in a track list, the favourites screen, and the download of a liked track. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /** The track list screen with its first page of new tracks shown. */
    static MainActivity tracksScreen() {
        TestSupport.bindMusicService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BrowseTest.row(main, R.id.song_lists, 0);
        return main;
    }

    /**
     * Positions are adapter positions, so on a list with an ad row that row is counted; in the
     * download test position 3 holds the third track.
     */
    static ToggleButton like(Activity screen, int position) {
        return BrowseTest.row(screen, R.id.song_lists, position).itemView.findViewById(R.id.like_button);
    }

    /**
     * Adapts a Callable, whose call may throw checked database or network exceptions, to
     * TestSupport.waitFor; any exception fails the test as an AssertionError carrying the cause
     * instead of being retried.
     */
    static void waitFor(Callable<Boolean> condition) {
        TestSupport.waitFor(() -> {
            try {
                return condition.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * Reads one named counter, such as "favorite" or "unfavorite", from the server's JSON for the
     * track; JSONObject.getInt throws if the key is missing.
     */
    static int count(Track track, String metric) throws Exception {
        return TestSupport.server("https://stats-service.example/api/stat/" + track.getId()).getInt(metric);
    }

    /**
     * Looks the track up by id in the local track table; null means it is not stored, which is how
     * these tests tell liked from not liked.
     */
    static Track stored(Track track) throws Exception {
        return HelperFactory.getHelper().getTrackDao().queryForId(track.getId());
    }

    /** The id of the one download enqueued. */
    static long downloadId(DownloadManager manager) {
        // An empty query matches every download and the first row is taken, so this relies on
        // exactly one having been enqueued.
        Cursor cursor = manager.query(new DownloadManager.Query());
        cursor.moveToFirst();
        return cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
    }

    @Test
    public void likeStoresSendsStatMarksListsAndUnlikeRemoves() throws Exception {
        MainActivity main = tracksScreen();
        Track track = MainActivityTest.tracks(main).get(0);
        // Read before the click so the wait below can require the counter to have grown, whatever
        // its starting value.
        int liked = count(track, "favorite");
        like(main, 0).performClick();
        waitFor(() -> stored(track) != null && count(track, "favorite") > liked);

        // Another list marks it, and the favourites screen lists it.
        MainActivity other = tracksScreen();
        // A freshly built screen reads the like state anew, so a checked toggle there shows the
        // stored like reaches other lists.
        TestSupport.waitFor(() -> like(other, 0).isChecked());
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertEquals(track, BrowseTest.listed(favorites).get(0));

        // Unliking there removes it from the database and from the screen.
        int unliked = count(track, "unfavorite");
        // Position 0 on the favourites screen is the track just liked, as the assertion above
        // shows.
        like(favorites, 0).performClick();
        waitFor(() -> !BrowseTest.tracksOf(favorites).contains(track) && count(track, "unfavorite") > unliked);
        // Checked only after the wait, so the row has left the screen and the server has counted
        // the unfavourite.
        assertNull(stored(track));
    }

    @Test
    public void likeWithDownloadOnEnqueuesAndCompletedDownloadMarksIt() throws Exception {
        MainActivity main = tracksScreen();
        // commit() writes synchronously, so the preference is in place before the click below.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("download_favorites", true).commit();
        // Adapter position 3 is past the ad row at 2, so it shows tracks[2].
        Track track = MainActivityTest.tracks(main).get(2);
        like(main, 3).performClick();

        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // This id ties the enqueued request to the completion broadcast sent later.
        long id = downloadId(manager);
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        assertEquals(track.getUrl(), shadowOf(request).getUri().toString());
        // The download goes straight to the track's local location as computed by TrackHelper.
        assertEquals(TrackHelper.getTrackLocalUri(track, main), shadowOf(request).getDestination());
        waitFor(() -> stored(track) != null);
        // Stored but not yet downloaded: the flag is expected to flip only once completion is
        // announced.
        assertFalse(stored(track).getDownloaded());

        // The host announces the finished download.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Both the stored flag and the row's downloaded marker must change; the row is fetched
        // again on each poll, so a rebound view is seen.
        waitFor(() -> stored(track).getDownloaded() && BrowseTest.row(main, R.id.song_lists, 3).itemView
                .findViewById(R.id.downloaded).getVisibility() == View.VISIBLE);
    }
}
