/*
 * Runs the player screen for tracks played by MusicService. It connects a MediaBrowserCompat to
 * the service in onStart and, once connected, builds a MediaControllerCompat from the session
 * token. The controller's callbacks feed updatePlaybackState, which sets the play/pause icon and
 * starts or stops a seekbar timer, and updateMediaInfo, which updates the toolbar, the current
 * track, the playlist dialog and the like button. The first track seen also adds a tabs fragment
 * and starts a background fetch of sibling tracks into the playlist. The menu offers a download
 * gated on premium and a rating dialog whose result is posted as JSON through Volley.
 */
package ru.fenvodex.batrack;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.appbar.AppBarLayout;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import ru.fenvodex.batrack.fragments.TabsFragment;
import ru.fenvodex.batrack.fragments.dialog.PremiumNeedDialog;
import ru.fenvodex.batrack.fragments.dialog.TrackListDialog;
import ru.fenvodex.batrack.model.PaginatedTracks;
import ru.fenvodex.batrack.model.Song;
import ru.fenvodex.batrack.model.Track;
import ru.fenvodex.batrack.parsers.AdditionalTrackListParser;
import ru.fenvodex.batrack.service.MusicService;
import ru.fenvodex.batrack.util.LogHelper;
import ru.fenvodex.batrack.util.RequestHelper;

/**
 * Implements the playlist dialog callback, which plays the chosen track through playSong, and the
 * tabs fragment scroll callbacks, which do nothing here.
 */
public class PlayerActivity extends BatrackActivity implements
        TrackListDialog.TrackListDialogListener, TabsFragment.OnFragmentInteractionListener {

    // Настройка обновления прогресса в on-screen media control
    // начальный интервал 0.1 секунды, меняется на задачу обновления
    // каждые 1 сек во время воспроизведения
    private static final long PROGRESS_UPDATE_INTERNAL = 1000;
    /**
     * With these values the first seekbar tick comes 100 ms after scheduling and later ticks come
     * every 1000 ms.
     */
    private static final long PROGRESS_UPDATE_INITIAL_INTERVAL = 100;


    protected Toolbar toolbar;

    private static final String TAG = LogHelper.makeLogTag(PlayerActivity.class);

    private SeekBar mSeekbar;
    private ImageButton playPauseButton;
    private TextView currentTime;

    /**
     * Holds a normalized state: NONE is folded into STOPPED. It starts at 0, and the play/pause
     * button reads only this field to choose between pause and play.
     */
    private int mCurrentState;

    // MediaBrowserCompat - для управления MusicService из Activity
    private MediaBrowserCompat mMediaBrowserCompat;

    private MediaControllerCompat mMediaControllerCompat;

    /**
     * Keeps the raw state last reported by the session. updateProgress extrapolates the position
     * from it, and playMedia uses it to choose between replaying the URI and resuming.
     */
    private PlaybackStateCompat mLastPlaybackState;

    /**
     * Only times the seekbar ticks; each tick is posted to mHandler so views are touched on the
     * main thread. It is shut down in onDestroy, and scheduleSeekbarUpdate checks for that before
     * scheduling.
     */
    private final ScheduledExecutorService mExecutorService =
            Executors.newSingleThreadScheduledExecutor();
    /**
     * Handle of the repeating tick task; it is replaced on each schedule and cancelled by
     * stopSeekbarUpdate.
     */
    private ScheduledFuture<?> mScheduleFuture;
    /**
     * Created with the activity, so it is bound to the main thread's looper and runs posted
     * progress updates there.
     */
    private final Handler mHandler = new Handler();


    /**
     * Only onConnected does work; suspension and failure fall through to the base class.
     */
    private final MediaBrowserCompat.ConnectionCallback mMediaBrowserCompatConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnectionSuspended() {
            super.onConnectionSuspended();
        }

        @Override
        public void onConnectionFailed() {
            super.onConnectionFailed();
        }

        @Override
        public void onConnected() {
            super.onConnected();
            try {
                // The session token is available only after the browser connects, so the
                // controller is built here and not in onCreate.
                connectToSession(mMediaBrowserCompat.getSessionToken());
            } catch (RemoteException e) {
                LogHelper.e(TAG, e, "could not connect media controller");
            }
        }
    };

    /**
     * Forwards session changes to the UI. Null metadata is dropped here, although updateMediaInfo
     * also tolerates null.
     */
    private final MediaControllerCompat.Callback mMediaControllerCompatCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            updatePlaybackState(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (metadata == null) return;
            updateMediaInfo(metadata);
        }
    };

    /**
     * Keeps the name and author of the last metadata so that playSong can fill them into a track
     * that arrives without a name.
     */
    private Song song;
    /**
     * Null until metadata arrives or saved state is restored, and most handlers return early while
     * it is null. Whether it is null when metadata arrives decides if the tabs fragment and
     * sibling fetch are started.
     */
    private Track playedTrack;
    private ArrayList<Track> trackListArray;
    private ImageButton trackListBtn;
    private ToggleButton likeBtn;
    private TextView durationText;
    private AppBarLayout toolbarLayout;
    private ImageButton stopButton;
    private TrackListDialog trackListDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        song = new Song();
        toolbar = findViewById(R.id.toolbar);
        toolbarLayout = findViewById(R.id.toolbar_box);
        setSupportActionBar(toolbar);
        // The launching intent's extras go to the service as root hints. Connecting is left to
        // onStart.
        mMediaBrowserCompat = new MediaBrowserCompat(this, new ComponentName(this, MusicService.class), mMediaBrowserCompatConnectionCallback, getIntent().getExtras());

        mSeekbar = findViewById(R.id.seekbar);
        durationText = findViewById(R.id.duration);
        currentTime = findViewById(R.id.current_time);
        playPauseButton = findViewById(R.id.play_button);
        stopButton = findViewById(R.id.stop_button);
        likeBtn = findViewById(R.id.like_button);
        trackListArray = new ArrayList<>();
        trackListBtn = findViewById(R.id.track_list_btn);
        // A single dialog instance lives as long as the activity, so its playlist builds up from
        // metadata changes and from the sibling fetch.
        trackListDialog = new TrackListDialog();
        trackListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is nothing to list before any track is known.
                if (playedTrack == null) {
                    return;
                }
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                Fragment prev = getSupportFragmentManager().findFragmentByTag("TrackListDialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                // Shown under the same tag that is looked up above.
                trackListDialog.show(getFragmentManager(), "TrackListDialog");
            }
        });

        likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playedTrack == null) {
                    return;
                }
                // The toggle has already flipped when onClick runs, so "checked" means the user
                // has just liked the track.
                if (((ToggleButton) v).isChecked())
                    addToFavorite(playedTrack);
                else
                    removeFromFavorite(playedTrack);
            }
        });

        CardView controlLayout = findViewById(R.id.controls_layout);
        // Turning off clipping lets child views of the card draw beyond its bounds.
        controlLayout.setClipChildren(false);
        controlLayout.setClipToPadding(false);



        addControlsCallbacks();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads favourites each time the screen returns; onFavoriteUpdated then syncs the like
        // button with the result.
        updateFavoritesFromDb();
    }

    @Override
    public void onFavoriteUpdated() {
        super.onFavoriteUpdated();
        checkFavorite();
    }


    /**
     * Needs both the current track and the inherited favourites list; membership is tested with
     * contains, so it follows Track's equality.
     */
    protected void checkFavorite() {
        if (playedTrack == null || favoritesTracks == null)
            return;
        likeBtn.setChecked(favoritesTracks.contains(playedTrack));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {//Save the current state
        // Stores the current track as a Serializable under "track". Because a restored track is
        // non-null, later metadata is not treated as the first, and the tabs fragment and sibling
        // fetch are not started again.
        outState.putSerializable("track", playedTrack);//Put track to its serializable state
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        playedTrack = (Track) savedInstanceState.getSerializable("track"); //track from its serializable state back to a Track

    }

    private void addControlsCallbacks() {
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only PLAYING pauses. PAUSED, STOPPED, BUFFERING and the initial 0 all go to
                // playMedia.
                if (mCurrentState == PlaybackStateCompat.STATE_PLAYING) {
                    pauseMedia();
                } else {
                    playMedia();
                }

            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopMedia();
            }
        });

        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds, so 75000 becomes 75 seconds and shows as "01:15".
                // It also fires on programmatic updates, so the label follows the timer ticks.
                currentTime.setText(DateUtils.formatElapsedTime(progress / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pauses the ticks while dragging so that the thumb is not moved from under the
                // finger.
                stopSeekbarUpdate();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MediaControllerCompat controllerCompat = MediaControllerCompat.getMediaController(PlayerActivity.this);
                if (controllerCompat != null) {
                    // Seeks in milliseconds, the same unit as the seekbar max, then resumes
                    // ticking. Without a controller the timer stays stopped.
                    controllerCompat.getTransportControls().seekTo(seekBar.getProgress());
                    scheduleSeekbarUpdate();
                }
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // onConnected then builds the controller and registers its callback.
        if (!mMediaBrowserCompat.isConnected())
            mMediaBrowserCompat.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMediaControllerCompat != null) {
            // The callback is removed before disconnecting, so no updates reach a stopped screen.
            // On the next onStart, connectToSession registers it again.
            mMediaControllerCompat.unregisterCallback(mMediaControllerCompatCallback);
        }
        mMediaBrowserCompat.disconnect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSeekbarUpdate();
        // After shutdown, scheduleSeekbarUpdate schedules nothing more.
        mExecutorService.shutdown();
    }


    /**
     * Plays the given track through the media session.
     */
    public void playSong(Track track) {
        // Does nothing while disconnected, and playedTrack is then left unchanged.
        if (mMediaBrowserCompat.isConnected()) {
            // A track without a name takes the name and author of the last metadata.
            if (track.getName() == null) {
                track.setName(song.getName());
                track.setAuthorName(song.getAuthorName());
            }
            Bundle extras = new Bundle();
            // The track is sent as a Serializable extra under "track", together with its URI.
            extras.putSerializable("track", track);
            MediaControllerCompat.getMediaController(PlayerActivity.this).getTransportControls()
                    .playFromUri(Uri.parse(track.getUrl()), extras);
            // Set right away; the metadata callback later replaces it with the track built from
            // session metadata.
            playedTrack = track;
        }
    }

    private void playMedia() {
        // mLastPlaybackState keeps the raw session state, while mCurrentState maps NONE to
        // STOPPED. With no state yet, or from STOPPED, the track is sent again with its URI
        // through playSong. Any other state resumes with play().
        if (mLastPlaybackState == null || mLastPlaybackState.getState() == PlaybackStateCompat.STATE_STOPPED) {
            if (playedTrack != null)
                playSong(playedTrack);
        } else {
            if (mMediaBrowserCompat.isConnected()) {
                MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
                if (controller != null) {
                    controller.getTransportControls().play();
                }
            }
        }

    }

    private void pauseMedia() {
        // Only sends the command; the icon and timer change when the PAUSED state comes back
        // through the callback.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        if (controller != null) {
            controller.getTransportControls().pause();
        }
    }

    /**
     * Pauses and rewinds to 0 rather than sending a stop command, and clears the progress display
     * at once without waiting for a callback.
     */
    private void stopMedia() {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        if (controller != null) {
            controller.getTransportControls().pause();
            controller.getTransportControls().seekTo(0);
            resetProgress();
        }
    }

    /**
     * Builds the controller, shows its metadata, installs it as the activity's controller so
     * getMediaController(this) returns it elsewhere, registers the callback, and then pushes the
     * current state once, because the callback reports only later changes.
     */
    private void connectToSession(MediaSessionCompat.Token token) throws RemoteException {
        mMediaControllerCompat = new MediaControllerCompat(this, token);
        // No metadata means nothing is loaded, so the user is sent to the main screen. The method
        // carries on afterwards; updateMediaInfo accepts null.
        if (mMediaControllerCompat.getMetadata() == null) {
            returnToMainActivity();
        }
        updateMediaInfo(mMediaControllerCompat.getMetadata());

        MediaControllerCompat.setMediaController(this, mMediaControllerCompat);

        mMediaControllerCompat.registerCallback(mMediaControllerCompatCallback);

        PlaybackStateCompat state = mMediaControllerCompat.getPlaybackState();
        updatePlaybackState(state);

    }

    /**
     * Maps each session state to an icon and timer action; null states are ignored.
     */
    public void updatePlaybackState(PlaybackStateCompat state) {
        if (state == null) {
            return;
        }
        // Stored before the switch, so even unhandled states feed updateProgress and playMedia.
        mLastPlaybackState = state;
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_PLAYING:
                mCurrentState = PlaybackStateCompat.STATE_PLAYING;

                playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pause_white_24dp));
                // Only PLAYING starts the ticks. BUFFERING shows the pause icon but leaves the
                // timer as it was.
                scheduleSeekbarUpdate();
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                mCurrentState = PlaybackStateCompat.STATE_PAUSED;

                playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_arrow_white_24dp));
                stopSeekbarUpdate();
                break;
            // NONE and STOPPED both stop the ticks and reset the progress to zero.
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_STOPPED:
                mCurrentState = PlaybackStateCompat.STATE_STOPPED;

                playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_arrow_white_24dp));
                stopSeekbarUpdate();
                resetProgress();
                break;
            case PlaybackStateCompat.STATE_BUFFERING:
                mCurrentState = PlaybackStateCompat.STATE_BUFFERING;

                playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pause_white_24dp));
                break;
            default:
                LogHelper.d(TAG, "Unhandled state ", state.getState());
        }


    }

    /**
     * Cancels any earlier task first, so repeated PLAYING states never stack timers.
     */
    private void scheduleSeekbarUpdate() {
        stopSeekbarUpdate();
        if (!mExecutorService.isShutdown()) {
            mScheduleFuture = mExecutorService.scheduleAtFixedRate(
                    new Runnable() {
                        @Override
                        public void run() {
                            mHandler.post(mUpdateProgressTask);
                        }
                    }, PROGRESS_UPDATE_INITIAL_INTERVAL,
                    PROGRESS_UPDATE_INTERNAL, TimeUnit.MILLISECONDS);
        }
    }

    private void stopSeekbarUpdate() {
        if (mScheduleFuture != null) {
            // cancel(false) lets a tick that is already running finish, so one posted update may
            // still arrive.
            mScheduleFuture.cancel(false);
        }
    }

    private final Runnable mUpdateProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Computes the shown position from the stored state instead of querying the controller on
     * every tick.
     */
    private void updateProgress() {
        if (mLastPlaybackState == null) {
            LogHelper.d(TAG, "mLastPlaybackState is null ");
            return;
        }
        long currentPosition = mLastPlaybackState.getPosition();
        LogHelper.d(TAG, "currentPosition " + currentPosition);

        // Example: stored position 30000, last update 2500 ms ago, speed 1.0 gives 32500, which
        // shows as "00:32". While paused, the stored position is used as is.
        if (mLastPlaybackState.getState() != PlaybackStateCompat.STATE_PAUSED) {
            // Calculate the elapsed time between the last position update and now and unless
            // paused, we can assume (delta * speed) + current position is approximately the
            // latest position. This ensure that we do not repeatedly call the getPlaybackState()
            // on MediaControllerCompat.
            long timeDelta = SystemClock.elapsedRealtime() -
                    mLastPlaybackState.getLastPositionUpdateTime();
            currentPosition += (int) timeDelta * mLastPlaybackState.getPlaybackSpeed();
        }

        mSeekbar.setProgress((int) currentPosition);
        // Milliseconds are divided down to whole seconds for the label.
        currentTime.setText(DateUtils.formatElapsedTime((currentPosition/1000)));

    }

    private void resetProgress() {
        mSeekbar.setProgress(0);
        // Matches what formatElapsedTime gives for zero seconds, so the label looks the same as
        // after a tick at 0.
        currentTime.setText("00:00");
    }

    /**
     * Without an action bar the track fields are not updated, but the duration is still applied.
     */
    public void updateMediaInfo(MediaMetadataCompat metadata) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (metadata != null) {
                LogHelper.d("PlayerActivity", "Received metadata state change to mediaId=",
                        metadata.getDescription().getMediaId(),
                        " song=", metadata.getDescription().getTitle());

                actionBar.setTitle(metadata.getDescription().getTitle());
                actionBar.setSubtitle(metadata.getDescription().getSubtitle());
                Track track = Track.fromMetadata(metadata);
                // Only the first track seen adds the tabs fragment and starts the sibling fetch;
                // later tracks only replace playedTrack.
                if(playedTrack == null) {
                    initTabsFragment(track);
                    getAdditionalTracks(track);
                }
                playedTrack = track;
                this.song.setName(track.getName());
                this.song.setAuthorName(track.getAuthorName());
                // Each metadata change adds the track to the dialog's playlist and marks it as the
                // active one.
                trackListDialog.addTrackToPlayList(playedTrack);
                trackListDialog.setActiveTrack(playedTrack);
                trackListBtn.setVisibility(View.VISIBLE);
                // The like button is enabled once a track is known, and checkFavorite then sets
                // its checked state.
                likeBtn.setEnabled(true);
                checkFavorite();

            }
        }
        updateDuration(metadata);
    }

    private void initTabsFragment(Track track) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment tabsFragmentByTag = fm.findFragmentByTag("TabsFragment");
        // The tag lookup keeps a second TabsFragment from being added, for example when the
        // fragment manager has restored one.
        if(tabsFragmentByTag == null) {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            TabsFragment fragment = TabsFragment.newInstance(track);
            fragmentTransaction.add(R.id.tabs_fragment_container, fragment, "TabsFragment");
            fragmentTransaction.commit();
        }
    }

    public void updateDuration(MediaMetadataCompat metadata) {
        if (metadata == null) {
            return;
        }
        LogHelper.d(TAG, "updateDuration called ");
        // The duration is in milliseconds and becomes the seekbar max, so progress, seeking and
        // this value share one unit. Example: 215000 sets the max to 215000 and shows "03:35".
        int duration = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        mSeekbar.setMax(duration);
        durationText.setText(DateUtils.formatElapsedTime(duration / 1000));
    }


    /**
     * Runs on an AsyncTask; the results are added to the playlist on the main thread in
     * onPostExecute.
     */
    protected void getAdditionalTracks(Track track) {
        GetSongTracksRequest getSongTracksRequest = new GetSongTracksRequest();
        getSongTracksRequest.execute(track);
    }


    @Override
    public void onDialogClickListener(Track track) {
        // A track tapped in the playlist dialog is played through the same path as any other.
        playSong(track);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.player_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void returnToMainActivity() {
        Intent intent = new Intent(this, NavDrawerFragmentActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Up navigation opens the main screen and finishes this activity instead of
                // relying on the back stack.
                returnToMainActivity();
                break;
            case R.id.action_download:
                downLoadTrack();
                break;
            case R.id.action_rate:
                showRatingDialog();
                break;
        }
        // The base result is returned for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }

    public void showRatingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.rate_dialog_title);
        LayoutInflater inflater = this.getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_rating, null);
        builder.setView(view);
        final RatingBar rating = view.findViewById(R.id.ratingbar);
        final EditText ratingComment = view.findViewById(R.id.rating_comment);

        rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float newRating, boolean fromUser) {

                // The comment field shows only for ratings of 2 stars or fewer.
                if (newRating <= 2) {
                    ratingComment.setVisibility(View.VISIBLE);
                } else {
                    ratingComment.setVisibility(View.GONE);
                }
            }
        });

        builder.setPositiveButton(R.string.action_send, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The rating is truncated to an int, so 3.5 is sent as 3. sendRating returns
                // silently when there is no track or no signed-in user.
                sendRating((int) rating.getRating(), ratingComment.getText().toString());

                // Only an exact 5 sets the flag on the application.
                if (rating.getRating() == 5) {
                    ((BatrackApplication) getApplication()).setAskRateNeed(true);
                }


            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.create();
        builder.show();
    }


    private void downLoadTrack() {
        // Non-premium users get the premium dialog; premium users go on to export the current
        // track.
        if (!((BatrackApplication) getApplication()).isPremium()) {
            PremiumNeedDialog premiumNeedDialog = new PremiumNeedDialog();
            premiumNeedDialog.show(getFragmentManager(), "PremiumNeedDialog");
        } else {
            checkPermissionToExportFile(playedTrack);
        }
    }

    /**
     * Posts the rating to the track's rate endpoint. The user's id and token go in the query as
     * reg_id and auth_token, and the JSON body carries track_id, rate as a string, and comment.
     */
    private void sendRating(int rate, String comment) {
        if (playedTrack == null) {
            return;
        }
        Uri.Builder builder = Uri.parse("https://tracks.example/api/track/" + playedTrack.getId() + "/rate")
                .buildUpon();
        int id = ((BatrackApplication) getApplication()).getUserIdentityId();
        String authToken = ((BatrackApplication) getApplication()).getUserToken();
        // An id of 0 or a null token means no signed-in user, so nothing is sent.
        if (id == 0 || authToken == null) {
            return;
        }
        builder.appendQueryParameter("reg_id", String.valueOf(id));
        builder.appendQueryParameter("auth_token", authToken);
        JSONObject data = new JSONObject();
        try {
            data.put("track_id", playedTrack.getId());
            data.put("rate", String.valueOf(rate));
            data.put("comment", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String requestBody = data.toString();
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Rate", response.toString());
                // The toast is skipped if the activity was destroyed while the request was in
                // flight.
                if (!isDestroyed()) {
                    try {
                        if (response.getBoolean("success"))
                            Toast.makeText(PlayerActivity.this, R.string.rate_success, Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(PlayerActivity.this, R.string.rate_error, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Errors are dropped without any feedback to the user.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
        // The JSON argument is null; the body comes from the getBody override as UTF-8 JSON.
        JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.POST, builder.build().toString(), null, responseListener, errorListener) {
            @Override
            public byte[] getBody() {
                return requestBody == null ? null : requestBody.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        Log.d("body", request.getBody().toString());
        RequestHelper.getInstance(this).addToRequestQueue(request);
    }

    @Override
    public void onScrollUp(int scrollValue) {

    }

    @Override
    public void onScrollDown(int scrollValue) {

    }

    /**
     * For each given track, fetches its siblings as a string with a blocking GET, parses them, and
     * collects their data. Any request exception makes the whole batch return null, so tracks
     * already gathered are dropped. onPostExecute, on the main thread, appends each result to the
     * playlist dialog.
     */
    protected class GetSongTracksRequest extends AsyncTask<Track, Void, ArrayList<Track>> {

        @Override
        protected ArrayList<Track> doInBackground(Track... tracks) {
            PaginatedTracks songTracks;
            ArrayList<Track> tracksList = new ArrayList<>();
            for(Track track : tracks) {
                String url = "https://tracks.example/api/track/" + track.getId() + "/siblings";
                RestTemplate restTemplate = new RestTemplate();
                // Adds a string converter so the body can be read as a String.
                restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
                ResponseEntity<String> responseEntity;
                try {
                    responseEntity = restTemplate.getForEntity(url, String.class);
                } catch (Exception e) {

                    return null;
                }
                AdditionalTrackListParser additionalTrackListParser = new AdditionalTrackListParser(responseEntity.getBody());
                songTracks = additionalTrackListParser.parse();
                // A null parse result adds nothing for that track.
                if(songTracks != null)
                    tracksList.addAll(songTracks.getData());
            }
            return tracksList;
        }

        @Override
        protected void onPostExecute(ArrayList<Track> tracksList) {
            super.onPostExecute(tracksList);
            if(tracksList != null){
                for (Track track : tracksList) {
                    trackListDialog.addTrackToPlayList(track);
                }
            }
        }
    }


}
