package ru.fenvodex.batrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ru.fenvodex.batrack.model.Track;

/** Job 6: a tapped track plays through the media session. */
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
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getUrl()),
                new ShadowMediaPlayer.MediaInfo(180000, 0));

        NavDrawerFragmentActivity main = Robolectric.buildActivity(NavDrawerFragmentActivity.class).setup().get();
        BatrackApplication app = (BatrackApplication) main.getApplication();
        int before = app.getAvailableListenings();
        TestSupport.waitFor(() -> MediaControllerCompat.getMediaController(main) != null);
        main.playSong(track);
        TestSupport.waitFor(() -> MediaControllerCompat.getMediaController(main).getPlaybackState() != null
                && MediaControllerCompat.getMediaController(main).getPlaybackState().getState()
                == PlaybackStateCompat.STATE_PLAYING);
        assertEquals(before - 1, app.getAvailableListenings());
        assertEquals(7, app.getHistoryTracks().get(0).getId());
        assertEquals("Song", MediaControllerCompat.getMediaController(main).getMetadata()
                .getDescription().getTitle().toString());
    }
}
