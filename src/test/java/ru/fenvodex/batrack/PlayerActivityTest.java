/*
 * Tests the player screen after the main screen has played track 101 and the player has been
 * opened with it, as set up in openPlayer before each test. The tests share the application, the
 * player activity and the player's media controller through fields. They check the title, duration
 * and position clock; seeking, pause, play and stop; the like toggle against the local database;
 * the playlist dialog that switches to the sibling track; the tab text with its spinner and zoom
 * bounds; a rating sent to the server; the download flow with its premium gate, permission and
 * completion notification; and the home action. media registers a 180-second entry for a URL with
 * the shadow media player and returns that URL.
 */
package ru.fenvodex.batrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import ru.fenvodex.batrack.model.Track;
import ru.fenvodex.batrack.service.MusicService;

/** The player screen, opened on stub-server track 101 (two tabs, sibling 102). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SessionLink.LinkedSession.class, SessionLink.LinkedController.class,
        SessionLink.LinkedControls.class})
public class PlayerActivityTest {
    private BatrackApplication app;
    private PlayerActivity player;
    // Set in openPlayer; this is the player activity's own controller, not the main screen's.
    private MediaControllerCompat controller;

    /** Plays track 101 from the main screen and opens the player as the mini controls do. */
    @Before
    public void openPlayer() {
        TestSupport.bindMusicService();
        Track track = new Track();
        track.setId(101);
        track.setName("Lantern Light");
        track.setAuthorName("The Copper Lanterns");
        track.setUrl(media(101));
        NavDrawerFragmentActivity main = Robolectric.buildActivity(NavDrawerFragmentActivity.class).setup().get();
        app = (BatrackApplication) main.getApplication();
        TestSupport.waitFor(() -> MediaControllerCompat.getMediaController(main) != null);
        // Playback starts from the main screen first, so the player opens on a track that is
        // already playing.
        main.playSong(track);
        PlaybackTest.waitForState(MediaControllerCompat.getMediaController(main), PlaybackStateCompat.STATE_PLAYING);
        Intent intent = new Intent(main, PlayerActivity.class).putExtra("track", track);
        player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // The field is assigned inside the condition, so the controller is kept as soon as it
        // exists.
        TestSupport.waitFor(() -> (controller = MediaControllerCompat.getMediaController(player)) != null);
    }

    private static String media(int id) {
        String url = "https://backing-tracks.example/media/" + id + ".mp3";
        // 180000 ms is three minutes, which the player shows as 03:00.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(180000, 0));
        return url;
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTrackAndPositionSeeksPausesAndStops() {
        assertEquals("Lantern Light", player.getSupportActionBar().getTitle().toString());
        assertEquals("03:00", text(R.id.duration));
        // Advances the main looper by five seconds of fake time, after which the clock should read
        // 00:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestSupport.waitFor(() -> "00:05".equals(text(R.id.current_time)));

        SeekBar seekBar = player.findViewById(R.id.seekbar);
        // Seekbar progress is in milliseconds, so 120000 is the two-minute mark.
        seekBar.setProgress(120000);
        // The touch callbacks are called by hand, as a drag would call them; the seek is expected
        // once tracking stops.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(seekBar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // The player's clock may run on a little after the seek before the state is read.
        TestSupport.waitFor(() -> controller.getPlaybackState().getPosition() >= 120000
                && controller.getPlaybackState().getPosition() < 125000);

        // The play button toggles: the first tap pauses and the second resumes.
        player.findViewById(R.id.play_button).performClick();
        PlaybackTest.waitForState(controller, PlaybackStateCompat.STATE_PAUSED);
        player.findViewById(R.id.play_button).performClick();
        PlaybackTest.waitForState(controller, PlaybackStateCompat.STATE_PLAYING);

        player.findViewById(R.id.stop_button).performClick();
        // Stop shows as paused at position 0, not as a stopped state.
        TestSupport.waitFor(() -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED
                && controller.getPlaybackState().getPosition() == 0);
        // The position label resets along with it.
        assertEquals("00:00", text(R.id.current_time));

        // A player that has no state yet, its browser unable to connect, takes the tap quietly.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        // A second player built from the same intent cannot bind to MusicService, so its
        // controller never gets a state.
        PlayerActivity unconnected = Robolectric.buildActivity(PlayerActivity.class, player.getIntent()).setup().get();
        unconnected.findViewById(R.id.play_button).performClick();
        // That tap leaves the first player's session as it was: still paused from the stop above.
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());
    }

    @Test
    public void likeButtonAddsAndRemovesFavourite() {
        ToggleButton like = player.findViewById(R.id.like_button);
        TestSupport.waitFor(like::isEnabled);
        like.performClick();
        // Liking stores track 101 in the local track table, and unliking removes it.
        TestSupport.waitFor(() -> favourite(101));
        like.performClick();
        TestSupport.waitFor(() -> !favourite(101));
    }

    private static boolean favourite(int id) {
        try {
            // Null from queryForId means not stored; any database error fails the test.
            return HelperFactory.getHelper().getTrackDao().queryForId(id) != null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void playListShowsSiblingAndPlaysIt() {
        // Registers media for sibling 102 so it can be prepared once it is picked.
        media(102);
        player.findViewById(R.id.track_list_btn).performClick();
        // The dialog lists both tracks of the song, 101 and 102.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount() == 2);
        // Item 1 is the sibling, 102.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestSupport.waitFor(() -> controller.getMetadata().getLong(Track.METADATA_KEY_ID) == 102
                && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        // The action bar keeps the opened track's title even though 102 now plays.
        assertEquals("Lantern Light", player.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void tabsShowWithSpinnerAndZoomLimits() {
        // Child 1 of the tabs flipper is taken as the loaded tab view.
        TestSupport.waitFor(() -> ((ViewFlipper) player.findViewById(R.id.tabs_flipper)).getDisplayedChild() == 1);
        Spinner spinner = player.findViewById(R.id.tabs_spinner);
        assertEquals(2, spinner.getCount());
        // The first tab's text starts with an "e|" line and the second's with "G|".
        assertTrue(text(R.id.tabs_view).startsWith("e|"));
        spinner.setSelection(1);
        TestSupport.waitFor(() -> text(R.id.tabs_view).startsWith("G|"));

        TextView tabs = player.findViewById(R.id.tabs_view);
        // Twenty taps are enough to reach the upper size limit.
        for (int i = 0; i < 20; i++) {
            player.findViewById(R.id.tabs_zoom_in).performClick();
        }
        // The size must end in (65, 70]: 67 passes, while 65 fails.
        assertTrue(tabs.getTextSize() <= 70 && tabs.getTextSize() + 5 > 70);
        for (int i = 0; i < 20; i++) {
            player.findViewById(R.id.tabs_zoom_out).performClick();
        }
        // Likewise the size must end in [10, 15): 12 passes, while 15 fails.
        assertTrue(tabs.getTextSize() >= 10 && tabs.getTextSize() - 5 < 10);
    }

    @Test
    public void ratingIsSentToServer() throws Exception {
        // Registers a user on the service and gives the app that id and its tokens, so the rating
        // goes out as that user.
        JSONObject user = TestSupport.server("https://service.example/api/register");
        app.setUserAuth(user.getInt("id"), user.getString("token"), user.getString("jwt"));
        shadowOf(player).clickMenuItem(R.id.action_rate);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(4);
        // The positive button sends the rating.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> player.getString(R.string.rate_success).equals(ShadowToast.getTextOfLatestToast()));

        // The tracks service's debug state keeps every rating it received; any one entry matching
        // the user, track 101 and rate "4" passes.
        JSONArray ratings = TestSupport.server("https://tracks.example/debug/state").getJSONArray("ratings");
        boolean found = false;
        for (int i = 0; i < ratings.length(); i++) {
            JSONObject rating = ratings.getJSONObject(i);
            found |= rating.getInt("user_id") == user.getInt("id") && rating.getInt("track_id") == 101
                    && rating.getString("rate").equals("4");
        }
        assertTrue(found);
    }

    @Test
    public void downloadAsksForPremiumElseExportsAndNotifies() {
        shadowOf(player).clickMenuItem(R.id.action_download);
        // Idles the main looper so the dialog fragment transaction has run before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // Without a subscription the download is refused with the premium dialog.
        assertNotNull(player.getFragmentManager().findFragmentByTag("PremiumNeedDialog"));

        app.walletManager.setSubscription(new Date(System.currentTimeMillis() + 86_400_000L));
        shadowOf(player).clickMenuItem(R.id.action_download);
        // The host answers the storage permission request with a grant.
        ShadowActivity.PermissionsRequest request = shadowOf(player).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result is delivered by hand, as the host would deliver it after the user grants the
        // permission.
        player.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // Robolectric's DownloadManager numbers downloads from 0; the host reports completion.
        DownloadManager downloads = player.getSystemService(DownloadManager.class);
        // Request 0 is the first download, and its file is named artist - title.mp3.
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getDestination().getPath()
                .endsWith("The Copper Lanterns - Lantern Light.mp3"));
        // Sent on the application with the same id 0, marking that download complete.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // Lets the completion handling run before the notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        boolean posted = false;
        for (Notification n : shadowOf(player.getSystemService(NotificationManager.class)).getAllNotifications()) {
            // Any notification titled "Track downloaded" counts.
            posted |= "Track downloaded".equals(n.extras.getString(Notification.EXTRA_TITLE));
        }
        assertTrue(posted);
    }

    @Test
    public void homeOpensMainScreen() {
        shadowOf(player).clickMenuItem(android.R.id.home);
        assertEquals(NavDrawerFragmentActivity.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        // Home starts the main screen and finishes the player.
        assertTrue(player.isFinishing());
    }
}
