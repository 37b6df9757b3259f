/*
 * Acts as a small player bar that mirrors the host activity's MediaControllerCompat. It shows
 * title and subtitle from the metadata, swaps the play/pause button for a progress spinner
 * according to the playback state, and sends play or pause through the transport controls. onStart
 * pulls the current metadata and state and registers mCallback when a controller exists, and
 * onStop unregisters it. The host can call onConnected when the controller only becomes available
 * later. Tapping the bar opens PlayerActivity with the host's current track.
 */
package ru.fenvodex.batrack.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ru.fenvodex.batrack.MediaControllerActivity;
import ru.fenvodex.batrack.PlayerActivity;
import ru.fenvodex.batrack.R;

public class PlaybackControlsFragment extends Fragment {

    /**
     * These codes are local to this class and only decide what a tap on the button does; they are
     * not PlaybackStateCompat values.
     */
    private static final int STATE_PAUSED = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_BUFFERING = 2;
    private ImageButton playPauseButton;
    private TextView songAuthorName;
    private TextView songTitle;

    private ProgressBar progressBar;

    /**
     * Starts at 0, which is STATE_PAUSED, so the first tap before any state arrives asks the
     * controller to play.
     */
    private int mCurrentState;
    private RelativeLayout rootView;

    // Receive callbacks from the MediaController to update the title, artist and
    // the PlaybackState.
    private final MediaControllerCompat.Callback mCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onPlaybackStateChanged(PlaybackStateCompat state) {
                    PlaybackControlsFragment.this.onPlaybackStateChanged(state);
                }

                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    if(metadata == null){
                        return;
                    }

                    PlaybackControlsFragment.this.onMetadataChanged(metadata);
                }
            };

    public static PlaybackControlsFragment newInstance() {
        PlaybackControlsFragment fragment = new PlaybackControlsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    public PlaybackControlsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playback_controls, container, false);

        playPauseButton = view.findViewById(R.id.play_pause);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a playing state leads to pause; paused, buffering or any other state leads
                // to play.
                if(mCurrentState == STATE_PLAYING) {
                    pauseMedia();
                } else {
                    playMedia();
                }
            }
        });

        progressBar = view.findViewById(R.id.player_controls_progress);

        songTitle = view.findViewById(R.id.title);
        songAuthorName = view.findViewById(R.id.artist);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), PlayerActivity.class);
                // The host must be a MediaControllerActivity, or this cast throws
                // ClassCastException; its current track is passed to PlayerActivity under "track".
                intent.putExtra("track", ((MediaControllerActivity) getActivity()).getCurrentTrack());
                startActivity(intent);
            }
        });

        return view;
    }

    public void onConnected() {
        // The current metadata and state are applied before registering the callback, so the bar
        // is correct at once instead of waiting for the next change.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
        if (controller != null) {
            onMetadataChanged(controller.getMetadata());
            onPlaybackStateChanged(controller.getPlaybackState());
            controller.registerCallback(mCallback);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null controller means the session is not connected yet; the host then has to call
        // onConnected itself.
        if (MediaControllerCompat.getMediaController(getActivity()) != null) {
            onConnected();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering when stopped keeps callbacks from updating views while the fragment is not
        // visible.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
        if (controller != null) {
            controller.unregisterCallback(mCallback);
        }
    }

    public void onPlaybackStateChanged(PlaybackStateCompat state) {

        // A null state leaves the bar as it was.
        if (state == null) {
            return;
        }

        switch (state.getState()) {
            case PlaybackStateCompat.STATE_PLAYING:
                progressBar.setVisibility(View.GONE);
                playPauseButton.setVisibility(View.VISIBLE);
                mCurrentState = STATE_PLAYING;
                // The drawable needs a Context, and a callback can arrive after the fragment has
                // been detached, so the icon is only changed while an activity is attached.
                if (getActivity() != null) {
                    playPauseButton.setImageDrawable(
                            ContextCompat.getDrawable(getActivity(), R.drawable.ic_pause_white_24dp));
                }
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                mCurrentState = STATE_PAUSED;
                progressBar.setVisibility(View.GONE);
                playPauseButton.setVisibility(View.VISIBLE);
                if (getActivity() != null) {
                    playPauseButton.setImageDrawable(
                            ContextCompat.getDrawable(getActivity(), R.drawable.ic_play_arrow_white_24dp));
                }
                break;
            case PlaybackStateCompat.STATE_BUFFERING:
                mCurrentState = STATE_BUFFERING;
                progressBar.setVisibility(View.VISIBLE);
                playPauseButton.setVisibility(View.GONE);
                break;
            // For any other state, such as stopped or error, the spinner is shown but
            // mCurrentState keeps its last value.
            default:
                progressBar.setVisibility(View.VISIBLE);
                playPauseButton.setVisibility(View.GONE);
        }
    }

    public void onMetadataChanged(MediaMetadataCompat metadata) {

        if (metadata == null) {
            return;
        }

        // The display title and display subtitle keys fill the title and artist lines.
        songTitle.setText(metadata.getText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE));
        songAuthorName.setText(metadata.getText(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE));
    }

    private void playMedia() {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
        if (controller != null) {
            // The spinner replaces the button right away; the next playback state from the
            // callback decides what is shown after that.
            progressBar.setVisibility(View.VISIBLE);
            playPauseButton.setVisibility(View.GONE);
            controller.getTransportControls().play();
        }
    }

    private void pauseMedia() {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
        if (controller != null) {
            controller.getTransportControls().pause();
        }
    }
}
