/*
 * Base activity that links the screen to MusicService through a media browser, shows or hides a
 * playback controls fragment as the session state changes, and starts tracks picked from a list.
 * onCreate builds the browser; onStart finds the controls fragment, hides it and connects. The
 * connection callback then creates a media controller, attaches it to the activity and registers
 * for session updates, and onStop unregisters and disconnects. Code that calls
 * MediaControllerCompat.getMediaController relies on that attachment. The last played track
 * survives recreation through the saved-state bundle, and the class can also build a bottom banner
 * ad when ads are allowed.
 */
package ru.fenvodex.batrack;

import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import ru.fenvodex.batrack.fragments.PlaybackControlsFragment;
import ru.fenvodex.batrack.model.OnTrackListInteractionListener;
import ru.fenvodex.batrack.model.Track;
import ru.fenvodex.batrack.service.MusicService;
import ru.fenvodex.batrack.util.LogHelper;

public abstract class MediaControllerActivity extends BatrackActivity implements OnTrackListInteractionListener {

    /**
     * Bundle key shared by saved state and by the extras passed with playFromUri, so the restore
     * path and the playback request both carry the track under the same name.
     */
    public static final String TRACK_BUNDLE_KEY = "track";

    protected boolean shouldLoadAdd = true;


    /**
     * Set only by playSong after a request is sent and by onRestoreInstanceState; null until
     * either happens.
     */
    protected Track playerTrack;


    private MediaBrowserCompat mMediaBrowserCompat;
    /**
     * Created anew on every connection and null until the first onConnected, which is why onStop
     * checks it before unregistering.
     */
    private MediaControllerCompat mMediaControllerCompat;
    /**
     * Looked up again in every onStart; the show and hide transactions act on this instance.
     */
    private PlaybackControlsFragment playbackControlsFragment;
    /**
     * Local play codes recorded from session updates; any other session state leaves the last
     * recorded code in place.
     */
    private static final int STATE_PAUSED = 0;
    private static final int STATE_PLAYING = 1;


    private int mCurrentState;


    /**
     * Starts as not connected so the first onStart triggers a connection; the browser callbacks
     * and onStop move it between the three values below.
     */
    private Integer connectionState = CONNECTION_STATE_NOT_CONNECTED;

    /* Music connectionState constants */
    private static final int CONNECTION_STATE_CONNECTING = 0;
    private static final int CONNECTION_STATE_CONNECTED = 1;
    private static final int CONNECTION_STATE_NOT_CONNECTED = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity's intent extras are passed to the service as root hints.
        mMediaBrowserCompat = new MediaBrowserCompat(this, new ComponentName(this, MusicService.class),
                mMediaBrowserCompatConnectionCallback, getIntent().getExtras());

        if (FirebaseRemoteConfig.getInstance().getDouble("list_adv") == 1)
            shouldLoadAdd = true;
        else shouldLoadAdd = false;

        // The final value comes from the subscription check alone: when the subscription flag is
        // true, getAdView returns null.
        shouldLoadAdd = !getIsSubscribtion();

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored with putSerializable, so Track must be Serializable; a null track is saved as
        // null and restored as null.
        outState.putSerializable(TRACK_BUNDLE_KEY, playerTrack);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        playerTrack = (Track) savedInstanceState.getSerializable(TRACK_BUNDLE_KEY);


    }


    @Override
    protected void onStart() {
        super.onStart();
        // Must run before the hide below, since the transaction needs the fragment instance.
        playbackControlsFragment = (PlaybackControlsFragment) getFragmentManager().findFragmentById(R.id.fragment_playback_controls);

        if (playbackControlsFragment == null) {
            throw new IllegalStateException("Missing fragment with id 'controls'. Cannot continue.");
        }

        // Controls start hidden; onConnected shows them once the session reports a playable state.
        hidePlaybackControls();

        // Only a browser that is not connected gets connect, so a start while a connection is
        // still pending does not connect twice.
        if (connectionState == CONNECTION_STATE_NOT_CONNECTED) {
            connectionState = CONNECTION_STATE_CONNECTING;
            mMediaBrowserCompat.connect();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // The callback is registered only in onConnected, so before the first connection there is
        // nothing to remove.
        if (mMediaControllerCompat != null)
            mMediaControllerCompat.unregisterCallback(mMediaControllerCompatCallback);

        mMediaBrowserCompat.disconnect();
        // Resetting here lets the next onStart connect again.
        connectionState = CONNECTION_STATE_NOT_CONNECTED;
    }

    protected boolean shouldShowControls() {
        // Reads the controller that onConnected attached to the activity, not the field.
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(this);

        if (mediaController == null)
            return false;

        if (mediaController.getPlaybackState() == null) {


            LogHelper.d("s", "null playback");
            return false;
        }

        // Example: PLAYING, PAUSED or BUFFERING returns true and shows the bar; ERROR, NONE or
        // STOPPED return false and hide it.
        switch (mediaController.getPlaybackState().getState()) {
            case PlaybackStateCompat.STATE_ERROR:
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_STOPPED:
                return false;
            default:
                return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /*** from service -----------------------------------------------------------------*/
    private final MediaControllerCompat.Callback mMediaControllerCompatCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // Visibility is recomputed from the controller's current state before the null check,
            // so even a null update can hide the bar.
            if (shouldShowControls()) {
                showPlaybackControls();
            } else {
                hidePlaybackControls();
            }

            if (state == null) {
                return;
            }


            LogHelper.d("onPlaybackStateChanged", state.getState());

            // Only PLAYING and PAUSED change mCurrentState; buffering, stopped and other states
            // keep the previous value.
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PLAYING:
                    mCurrentState = STATE_PLAYING;
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    mCurrentState = STATE_PAUSED;
                    break;
            }

        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            // Metadata changes are only logged; the controls are not updated here.
            if (metadata == null) {
                return;
            }
            LogHelper.d("MediaControllerActivity", "Received metadata state change to mediaId=",
                    metadata.getDescription().getMediaId(), " song=", metadata.getDescription().getTitle());


        }
    };
    private final MediaBrowserCompat.ConnectionCallback mMediaBrowserCompatConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnectionSuspended() {
            super.onConnectionSuspended();
            // Back to not connected so the next onStart reconnects.
            connectionState = CONNECTION_STATE_NOT_CONNECTED;
        }

        @Override
        public void onConnectionFailed() {
            super.onConnectionFailed();
            // A failed connection is treated like a suspended one, so onStart will try again.
            connectionState = CONNECTION_STATE_NOT_CONNECTED;
        }

        @Override
        public void onConnected() {
            super.onConnected();
            connectionState = CONNECTION_STATE_CONNECTED;

            // The session token exists only once the browser is connected, so the controller can
            // only be built here.
            mMediaControllerCompat = new MediaControllerCompat(MediaControllerActivity.this
                    , mMediaBrowserCompat.getSessionToken());
            // Attaching makes MediaControllerCompat.getMediaController(this) in
            // shouldShowControls, pause and playSong return this controller.
            MediaControllerCompat.setMediaController(MediaControllerActivity.this, mMediaControllerCompat);
            mMediaControllerCompat.registerCallback(mMediaControllerCompatCallback);


            // Applies the current session state at once instead of waiting for the first state
            // callback.
            if (shouldShowControls()) {
                showPlaybackControls();
            } else {
                hidePlaybackControls();
            }


            // Runs after the controller is attached and registered, so the fragment is notified
            // only once the session is usable from this activity.
            if (playbackControlsFragment != null) {
                playbackControlsFragment.onConnected();
            }
        }
    };

    public void pause() {

        MediaControllerCompat controllerCompat = MediaControllerCompat.getMediaController(this);
        controllerCompat.getTransportControls().pause();
    }

    public void playSong(final Track track) {
        // When the browser is not connected the request is dropped and playerTrack keeps its old
        // value.
        if (mMediaBrowserCompat.isConnected()) {
            showPlaybackControls();
            Bundle b = new Bundle();
            b.putSerializable(TRACK_BUNDLE_KEY, track);
            // The track's URL becomes the play URI, and the track itself travels in the extras
            // under TRACK_BUNDLE_KEY.
            MediaControllerCompat.getMediaController(MediaControllerActivity.this).getTransportControls().playFromUri(Uri.parse(track.getUrl()), b);
            playerTrack = track;


        }

    }

    protected void showPlaybackControls() {
        // commitAllowingStateLoss lets the bar appear even after state was saved, at the cost of
        // the show being lost if the activity is recreated.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.animator.slide_in_from_bottom, R.animator.slide_out_to_bottom,
                        R.animator.slide_in_from_bottom, R.animator.slide_out_to_bottom)
                .show(playbackControlsFragment)
                .commitAllowingStateLoss();
    }


    protected void hidePlaybackControls() {
        // Commit throws IllegalStateException once state has been saved; hiding swallows it, while
        // showPlaybackControls commits allowing state loss.
        try {
            getFragmentManager().beginTransaction()
                    .hide(playbackControlsFragment)
                    .commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public Track getCurrentTrack() {
        return playerTrack;
    }

    @Override
    public void onEntryClick(View view, int position, Track track) {
        playSong(track);
    }

    @Override
    public void onEntryLike(boolean add, Track track) {
        // true adds the track to favourites, false removes it.
        if (add)
            addToFavorite(track);

        else removeFromFavorite(track);

    }

    /**
     * Builds a fresh banner on every call, or returns null when ads are off, so callers must check
     * for null. Its RelativeLayout params centre it along the parent's bottom edge, so it fits a
     * RelativeLayout parent.
     */
    public AdView getAdView() {
        if (shouldLoadAdd) {
            AdView mAdView = new AdView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            mAdView.setLayoutParams(params);
            mAdView.setAdSize(AdSize.LARGE_BANNER);
            mAdView.setAdUnitId(getString(R.string.list_add_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            return mAdView;
        } else return null;

    }


}
