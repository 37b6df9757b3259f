/*
 * Covers playback through the media session from several entry points: playSong on the drawer
 * activity, a tap on the first row of the new-tracks list, and the mini playback controls, along
 * with the wallet rules. It checks that a play spends one listening and lands at the head of
 * history, and that the mini controls appear with the track's title and artist, pause and resume,
 * and open the player with the track. With a zero balance a tap sends one COIN_LOW and plays
 * nothing, while a subscription lets it play without spending. waitForState is also used by the
 * player screen tests.
 */
package ru.fenvodex.batrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ru.fenvodex.batrack.adapters.TrackListAdsAdapter;
import ru.fenvodex.batrack.fragments.HistoryListFragment;
import ru.fenvodex.batrack.fragments.PlaybackControlsFragment;
import ru.fenvodex.batrack.fragments.TrackListFragment;
import ru.fenvodex.batrack.model.Track;

/** A tapped track plays through the media session. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SessionLink.LinkedSession.class, SessionLink.LinkedController.class,
        SessionLink.LinkedControls.class})
public class PlaybackTest {

    @Test
    public void tappedTrackPlaysSpendsListeningAndGoesToHistory() {
        TestSupport.bindMusicService();
        Track track = new Track();
        track.setId(7);
        track.setName("Song");
        track.setAuthorName("Band");
        track.setUrl("https://backing-tracks.example/media/7.mp3");
        // Media info is registered for the URL before playback starts, so the shadow player has
        // info to prepare it with.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getUrl()),
                new ShadowMediaPlayer.MediaInfo(180000, 0));

        NavDrawerFragmentActivity main = Robolectric.buildActivity(NavDrawerFragmentActivity.class).setup().get();
        BatrackApplication app = (BatrackApplication) main.getApplication();
        int before = app.getAvailableListenings();
        // playSong is called only once the activity has a media controller.
        TestSupport.waitFor(() -> MediaControllerCompat.getMediaController(main) != null);
        main.playSong(track);
        TestSupport.waitFor(() -> MediaControllerCompat.getMediaController(main).getPlaybackState() != null
                && MediaControllerCompat.getMediaController(main).getPlaybackState().getState()
                == PlaybackStateCompat.STATE_PLAYING);
        // One play costs exactly one listening.
        assertEquals(before - 1, app.getAvailableListenings());
        // The played track is at the head of the history, index 0.
        assertEquals(7, app.getHistoryTracks().get(0).getId());
        assertEquals("Song", MediaControllerCompat.getMediaController(main).getMetadata()
                .getDescription().getTitle().toString());
    }

    @Test
    public void newTrackTapShowsMiniControlsAndLiveHistory() {
        TestSupport.bindMusicService();
        // The ActivityController is kept so the screen can later be paused and have its state
        // saved.
        ActivityController<NavDrawerFragmentActivity> screen = Robolectric.buildActivity(NavDrawerFragmentActivity.class).setup();
        NavDrawerFragmentActivity main = screen.get();
        // The history tab is shown; the new-tracks tab beside it is alive too.
        ((ViewPager) main.findViewById(R.id.tab_pager)).setCurrentItem(2);
        // The controls fragment is looked up through getFragmentManager, not the support manager
        // used for the tab fragments.
        PlaybackControlsFragment controls = (PlaybackControlsFragment) main.getFragmentManager()
                .findFragmentById(R.id.fragment_playback_controls);
        // Hidden while nothing has played.
        assertTrue(controls.isHidden());

        // The new-tracks list is found although the history tab is showing, as its fragment stays
        // alive beside the current tab.
        Track track = tapFirstRow(list(main, TrackListFragment.class));
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(main);
        waitForState(controller, PlaybackStateCompat.STATE_PLAYING);
        assertFalse(controls.isHidden());
        assertEquals(track.getName(), ((TextView) controls.getView().findViewById(R.id.title)).getText().toString());
        assertEquals(track.getAuthorName(), ((TextView) controls.getView().findViewById(R.id.artist)).getText().toString());
        RecyclerView history = list(main, HistoryListFragment.class);
        // The history list gains the track in the background, so it is waited for.
        TestSupport.waitFor(() -> ((TrackListAdsAdapter) history.getAdapter()).getTracks().contains(track));

        View playPause = controls.getView().findViewById(R.id.play_pause);
        playPause.performClick();
        waitForState(controller, PlaybackStateCompat.STATE_PAUSED);
        // Playing again after the screen saved its state, before it stops, shows the controls.
        screen.pause().saveInstanceState(new Bundle());
        // The play tap after saveInstanceState is the case under test; the controls must still
        // become visible.
        playPause.performClick();
        waitForState(controller, PlaybackStateCompat.STATE_PLAYING);
        assertFalse(controls.isHidden());

        controls.getView().performClick();
        // Clicking the controls' root view opens the player screen with the current track as the
        // "track" extra.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(track, next.getSerializableExtra("track"));
    }

    @Test
    public void withoutCoinsNothingPlaysAndSubscriberPlaysFree() {
        TestSupport.bindMusicService();
        NavDrawerFragmentActivity main = Robolectric.buildActivity(NavDrawerFragmentActivity.class).setup().get();
        BatrackApplication app = (BatrackApplication) main.getApplication();
        // Adding the negative of the balance brings it to exactly 0.
        app.walletManager.addBalance(-app.getAvailableListenings());
        // A one-element array lets the anonymous receiver count while the test reads the count.
        int[] coinLow = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                coinLow[0]++;
            }
        }, new IntentFilter(BatrackApplication.COIN_LOW));

        RecyclerView list = list(main, TrackListFragment.class);
        tapFirstRow(list);
        // Exactly one COIN_LOW for one tap.
        TestSupport.waitFor(() -> coinLow[0] == 1);
        // No playback state at all: the session never started playing.
        assertNull(MediaControllerCompat.getMediaController(main).getPlaybackState());
        assertTrue(app.getHistoryTracks().isEmpty());

        // A subscription ending one day from now.
        app.walletManager.setSubscription(new Date(System.currentTimeMillis() + 86_400_000L));
        tapFirstRow(list);
        waitForState(MediaControllerCompat.getMediaController(main), PlaybackStateCompat.STATE_PLAYING);
        // The balance stays at 0, so the subscriber's play cost nothing.
        assertEquals(0, app.getAvailableListenings());
        // Still one: the subscribed tap sent no further COIN_LOW.
        assertEquals(1, coinLow[0]);
    }

    static RecyclerView list(NavDrawerFragmentActivity main, Class<? extends Fragment> type) {
        // Takes the first fragment of the requested type from the support fragment manager; its
        // view must contain a song_lists list.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.song_lists);
            }
        }
        // Fails the test when no fragment of that type is attached.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits for the list's first row, registers its media and taps it as a user does. */
    static Track tapFirstRow(RecyclerView list) {
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        // The track at adapter index 0 is the one shown by child 0 only while the list is scrolled
        // to the top.
        Track track = (Track) ((TrackListAdsAdapter) list.getAdapter()).getTracks().get(0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getUrl()),
                new ShadowMediaPlayer.MediaInfo(180000, 0));
        // Clicking the row view goes through the adapter's click handling as a user tap would.
        list.getChildAt(0).performClick();
        return track;
    }

    static void waitForState(MediaControllerCompat controller, int state) {
        // A null state counts as not yet reached, so the wait can start before the session has
        // reported anything.
        TestSupport.waitFor(() -> controller.getPlaybackState() != null
                && controller.getPlaybackState().getState() == state);
    }
}
