/*
 * Opens the settings activity under Robolectric and taps its preference rows by index, checking
 * each action's effect on the track database, local files, history, toasts, the download service
 * and the messaging topic list. favorite stores a track row and, when marked saved, creates its
 * local file, giving the actions something to act on. open must run before click, since click uses
 * the ListView that open stores.
 */
package ru.fenvodex.batrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.fenvodex.batrack.model.Track;
import ru.fenvodex.batrack.model.TrackHelper;

/** The settings screen's actions and switches. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    // Rows of xml/preferences, in order.
    static final int DOWNLOAD_NOW = 0, CLEAR_STORAGE = 1, DELETE_HISTORY = 2, NEWS = 4, DOWNLOAD = 5;

    /**
     * The Robolectric application cast to the app's own class; shared by the helpers and the
     * tests.
     */
    BatrackApplication app = (BatrackApplication) RuntimeEnvironment.getApplication();
    ListView rows;

    PreferenceFragment open() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A platform PreferenceFragment, so it is found through getFragmentManager, not the
        // support manager.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(android.R.id.content);
        // android.R.id.list is the ListView a PreferenceFragment builds; its positions are the row
        // constants above.
        rows = fragment.getView().findViewById(android.R.id.list);
        return fragment;
    }

    void click(int row) {
        // No view is passed; position and id are both the row index, so each constant must match
        // the row's place in the list.
        rows.performItemClick(null, row, row);
    }

    /** A favourite, with its file saved or not. */
    File favorite(int id, boolean saved) throws Exception {
        Track track = new Track();
        track.setId(id);
        track.setUrl("https://backing-tracks.example/media/" + id + ".mp3");
        track.setDownloaded(saved);
        HelperFactory.getHelper().getTrackDao().create(track);
        // The file's path is the one TrackHelper.getLocalTrackPath gives for this track.
        File file = new File(TrackHelper.getLocalTrackPath(track, app));
        // For a saved favourite the file must be newly created (createNewFile returns false if it
        // already existed); for an unsaved one nothing is created, so the returned path does not
        // exist.
        assertTrue(!saved || file.createNewFile());
        return file;
    }

    @Test
    public void downloadSwitchAndDownloadNow() throws Exception {
        // Two favourites: one with its file on disk, one without.
        favorite(1, true);
        File missing = favorite(2, false);
        open();
        // The download switch is turned on before download now is pressed.
        click(DOWNLOAD);
        // Switched on, download now fetches the favourite without a local file.
        click(DOWNLOAD_NOW);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request: only the favourite without a local file is queued.
        TestSupport.waitFor(() -> shadowOf(manager).getRequestCount() == 1);
        // The destination is the missing file's own path as a file URI, so the download lands
        // where getLocalTrackPath expects it.
        assertEquals("file://" + missing.getPath(),
                shadowOf(shadowOf(manager).getRequest(FavoritesTest.downloadId(manager))).getDestination().toString());
    }

    @Test
    public void clearStorageDeleteHistoryUserIdAndNews() throws Exception {
        // The user id 4321 is expected back as the text summary of the user_id row.
        app.setUserAuth(4321, "token", "jwt");
        File file = favorite(1, true);
        // An empty track in history gives the delete action something to remove.
        app.saveToHistory(new Track());
        assertEquals("4321", open().findPreference("user_id").getSummary());

        // Storage is cleared only once confirmed.
        click(CLEAR_STORAGE);
        // The click only opens a confirmation; the file is still there.
        assertTrue(file.exists());
        DrawerTest.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Clearing ends with a toast after work the looper runs, so the test waits for that toast
        // before checking the file.
        TestSupport.waitFor(() -> app.getString(R.string.clear_complete).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(file.exists());
        // The database row is also marked not downloaded, not only the file removed.
        assertFalse(HelperFactory.getHelper().getTrackDao().queryForId(1).getDownloaded());

        // History is deleted at once, without a confirmation dialog.
        click(DELETE_HISTORY);
        assertTrue(app.getHistoryTracks().isEmpty());
        assertEquals(app.getString(R.string.history_cleared), ShadowToast.getTextOfLatestToast());

        // Subscribed first, so the first click is seen to unsubscribe and the second to subscribe
        // again.
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        click(NEWS);
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("news"));
        click(NEWS);
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("news"));
    }
}
