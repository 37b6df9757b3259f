/*
 * Robolectric shadows that wire MediaController instances to the most recent MediaSession inside
 * one process. Static fields hold that session, the last metadata and playback state it published,
 * and the controllers created since it became current. LinkedSession resets them when a different
 * session asks for its token and pushes each metadata or state change to every listed controller.
 * LinkedController registers each new controller and replays the stored values, and LinkedControls
 * forwards transport commands into the session's callback stub. A session must have asked for its
 * token before any command, since callback and caller read the current session.
 */
package ru.fenvodex.batrack;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.ISessionCallback;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of media sessions: on a device the system links a MediaController to its
 * MediaSession; Robolectric does not, so these shadows hand the controllers' commands to the
 * newest session and its metadata and state to the controllers.
 */
public final class SessionLink {
    /**
     * The current session; it changes only in getSessionToken.
     */
    private static MediaSession session;
    /**
     * Last values the current session published, or null before it publishes; replayed to each
     * controller built later.
     */
    private static MediaMetadata metadata;
    private static PlaybackState state;
    /**
     * Controllers built while the current session was in place; cleared when another session takes
     * over, so earlier controllers stop hearing updates.
     */
    private static final List<MediaController> controllers = new ArrayList<>();

    private SessionLink() {
    }

    /**
     * Reads MediaSession's private binder stub by reflection; calling it is how a command from a
     * controller reaches the session's callback.
     */
    private static ISessionCallback callback() {
        return ReflectionHelpers.getField(session, "mCbStub");
    }

    /**
     * The caller package passed with each command is the one reported by the session's own
     * controller.
     */
    private static String caller() {
        return session.getController().getPackageName();
    }

    @Implements(MediaSession.class)
    public static class LinkedSession extends ShadowMediaSession {
        @RealObject
        private MediaSession real;

        /** MediaSessionCompat asks every new session for its token first. */
        @Implementation
        protected MediaSession.Token getSessionToken() {
            // Identity comparison: only a different session resets state, so repeated token
            // requests from the same session keep its controllers and last values.
            if (session != real) {
                session = real;
                metadata = null;
                state = null;
                controllers.clear();
            }
            // Returns the token stored in the real session object.
            return ReflectionHelpers.getField(real, "mSessionToken");
        }

        @Implementation
        protected void setMetadata(MediaMetadata value) {
            // Stored as well as pushed, so a controller constructed afterwards starts with this
            // value.
            metadata = value;
            for (MediaController controller : controllers) {
                ((ShadowMediaController) shadowOf(controller)).executeOnMetadataChanged(value);
            }
        }

        @Implementation
        protected void setPlaybackState(PlaybackState value) {
            state = value;
            for (MediaController controller : controllers) {
                ((ShadowMediaController) shadowOf(controller)).executeOnPlaybackStateChanged(value);
            }
        }
    }

    @Implements(MediaController.class)
    public static class LinkedController extends ShadowMediaController {
        @RealObject
        private MediaController real;

        @Override
        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            controllers.add(real);
            // These are ShadowMediaController's own setters, fixing what the new controller
            // reports; the values may be null if the session has not published yet.
            setMetadata(metadata);
            setPlaybackState(state);
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class LinkedControls {
        @Implementation
        protected void play() throws Exception {
            // The current process's pid and uid are passed as the caller's, since controller and
            // session live in this one process.
            callback().onPlay(caller(), Process.myPid(), Process.myUid());
        }

        @Implementation
        protected void playFromUri(Uri uri, Bundle extras) throws Exception {
            callback().onPlayFromUri(caller(), Process.myPid(), Process.myUid(), uri, extras);
        }

        @Implementation
        protected void pause() throws Exception {
            callback().onPause(caller(), Process.myPid(), Process.myUid());
        }

        @Implementation
        protected void stop() throws Exception {
            callback().onStop(caller(), Process.myPid(), Process.myUid());
        }

        @Implementation
        protected void seekTo(long position) throws Exception {
            callback().onSeekTo(caller(), Process.myPid(), Process.myUid(), position);
        }
    }
}
