package ru.fenvodex.batrack.service;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.MediaBrowserServiceCompat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.fenvodex.batrack.BatrackApplication;
import ru.fenvodex.batrack.R;
import ru.fenvodex.batrack.model.Track;
import ru.fenvodex.batrack.service.notifications.NotificationManager;
import ru.fenvodex.batrack.util.LogHelper;

/**
 * Plays one track at a time through a media session. Browsers connect only for the session token;
 * the track to play comes with playFromUri under the "track" extra.
 */
public class MusicService extends MediaBrowserServiceCompat {

    private static final String TAG = LogHelper.makeLogTag(MusicService.class);

    /**
     * AbstractTrackListActivity cancels this id when it is destroyed.
     */
    private static final int NOTIFICATION_ID = 1;

    private static final long ACTIONS = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_PLAY_FROM_URI;

    private MediaSessionCompat mSession;
    private MediaPlayer mMediaPlayer;
    private Track mTrack;

    /**
     * The last state given to the session; play, pause and seek act only on a prepared player.
     */
    private int mState = PlaybackStateCompat.STATE_NONE;

    @Override
    public void onCreate() {
        super.onCreate();
        mSession = new MediaSessionCompat(this, TAG);
        mSession.setCallback(new SessionCallback());
        setSessionToken(mSession.getSessionToken());
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        mSession.release();
        super.onDestroy();
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        return new BrowserRoot("root", null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        result.sendResult(new ArrayList<MediaBrowserCompat.MediaItem>());
    }

    private class SessionCallback extends MediaSessionCompat.Callback {

        @Override
        public void onPlayFromUri(Uri uri, Bundle extras) {
            playTrack(uri, (Track) extras.getSerializable("track"));
        }

        @Override
        public void onPlay() {
            if (mState == PlaybackStateCompat.STATE_PAUSED) {
                mMediaPlayer.start();
                setState(PlaybackStateCompat.STATE_PLAYING);
                startForeground(NOTIFICATION_ID, buildNotification());
            }
        }

        @Override
        public void onPause() {
            if (mState == PlaybackStateCompat.STATE_PLAYING) {
                mMediaPlayer.pause();
                setState(PlaybackStateCompat.STATE_PAUSED);
                stopForeground(false);
            }
        }

        @Override
        public void onSeekTo(long pos) {
            if (mState == PlaybackStateCompat.STATE_PLAYING || mState == PlaybackStateCompat.STATE_PAUSED) {
                mMediaPlayer.seekTo((int) pos);
            }
        }

        @Override
        public void onStop() {
            stopPlayback();
        }
    }

    /**
     * Without listenings or a subscription nothing plays and the low-coin dialog is asked for.
     * Otherwise one listening is spent (subscribers keep theirs), and the track goes to history
     * and to the play stats before it is loaded.
     */
    private void playTrack(Uri uri, Track track) {
        BatrackApplication app = (BatrackApplication) getApplication();
        if (!app.getCanPlay()) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BatrackApplication.COIN_LOW));
            return;
        }
        app.decreaseAvailableListenings();
        app.saveToHistory(track);
        app.sendStat(BatrackApplication.METRIC_PLAY, track);

        releasePlayer();
        mTrack = track;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mTrack.setDuration(mp.getDuration());
                mSession.setMetadata(mTrack.toMetadata(MusicService.this));
                setState(PlaybackStateCompat.STATE_PLAYING);
                startForeground(NOTIFICATION_ID, buildNotification());
            }
        });
        // The new position is reported once the player has reached it.
        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                setState(mState);
            }
        });
        // Without an error listener a failed stream also ends here.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlayback();
            }
        });
        // A downloaded copy plays instead of the stream.
        File file = track.getDownloadedFile(this);
        try {
            mMediaPlayer.setDataSource(file != null ? file.getPath() : uri.toString());
        } catch (IOException e) {
            LogHelper.e(TAG, e, "could not open track " + track.getId());
            releasePlayer();
            setState(PlaybackStateCompat.STATE_ERROR);
            return;
        }
        // The service is started too, so playback outlives the browsers that connect to it.
        startService(new Intent(this, MusicService.class));
        mSession.setActive(true);
        mSession.setMetadata(track.toMetadata(this));
        setState(PlaybackStateCompat.STATE_BUFFERING);
        mMediaPlayer.prepareAsync();
    }

    private void stopPlayback() {
        releasePlayer();
        setState(PlaybackStateCompat.STATE_STOPPED);
        stopForeground(true);
        stopSelf();
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void setState(int state) {
        mState = state;
        long position = 0;
        if (mMediaPlayer != null && state != PlaybackStateCompat.STATE_BUFFERING) {
            position = mMediaPlayer.getCurrentPosition();
        }
        mSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(ACTIONS)
                .setState(state, position, state == PlaybackStateCompat.STATE_PLAYING ? 1.0f : 0f)
                .build());
    }

    private android.app.Notification buildNotification() {
        // The constructor makes sure the channel exists.
        new NotificationManager(this);
        return new NotificationCompat.Builder(this, NotificationManager.CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(mTrack.getName())
                .setContentText(mTrack.getAuthorName())
                .build();
    }
}
