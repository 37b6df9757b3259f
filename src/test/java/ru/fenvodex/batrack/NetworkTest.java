/*
 * Runs the start screen until it moves on, then checks against the service's debug state that
 * later requests carry the app's registration id and token. It also checks that playing, liking
 * and unliking a track reach the stats server. sentWithIdentity scans every request the service
 * logged, and server wraps TestSupport.server so lambdas given to waitFor need not handle checked
 * exceptions. The SessionLink shadows in the config are installed for the media session classes so
 * the activity's media controller can be reached.
 */
package ru.fenvodex.batrack;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.media.session.MediaControllerCompat;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ru.fenvodex.batrack.adapters.TrackListAdsAdapter;
import ru.fenvodex.batrack.fragments.CollectionListFragment;
import ru.fenvodex.batrack.fragments.TrackListFragment;
import ru.fenvodex.batrack.model.Track;

/** After registration requests carry the stored id and token; play and like stats reach the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SessionLink.LinkedSession.class, SessionLink.LinkedController.class,
        SessionLink.LinkedControls.class})
public class NetworkTest {

    // Turns any checked exception from the fetch into an AssertionError, so the helper can be
    // called inside lambdas.
    private static JSONObject server(String url) {
        try {
            return TestSupport.server(url);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the server saw a request to the path with this app's reg and token headers. */
    private static boolean sentWithIdentity(BatrackApplication app, String path) {
        JSONArray requests = server("https://service.example/debug/state").optJSONArray("requests");
        for (int i = 0; i < requests.length(); i++) {
            JSONObject r = requests.optJSONObject(i);
            // Paths are matched by prefix, so "/api/collections" also matches longer paths that
            // start with it; the id is compared as its decimal text, so id 42 must be logged as
            // "42".
            if (r.optString("path").startsWith(path) && app.getUserToken().equals(r.optString("token"))
                    && String.valueOf(app.getUserIdentityId()).equals(r.optString("reg"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void registeredIdentityTravelsWithRequestsAndStatsCount() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The start screen starting its next activity is taken as the sign that its start-up work
        // is done, before the identity is read below.
        TestSupport.waitFor(() -> shadowOf(start).getNextStartedActivity() != null);
        BatrackApplication app = (BatrackApplication) start.getApplication();

        TestSupport.bindMusicService();
        NavDrawerFragmentActivity main = Robolectric.buildActivity(NavDrawerFragmentActivity.class).setup().get();
        ViewFlipper collections = (ViewFlipper) TrackListFragmentTest.fragmentView(main, CollectionListFragment.class);
        // Child 1 of the collections flipper is taken as the loaded state; the request check
        // follows once it shows.
        TestSupport.waitFor(() -> collections.getDisplayedChild() == 1);
        TestSupport.waitFor(() -> sentWithIdentity(app, "/api/collections"));

        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        // Tab 1 is the new-tracks tab, going by the tab order checked on the main screen.
        RecyclerView list = TrackListFragmentTest.fragmentView(main, TrackListFragment.class).findViewById(R.id.song_lists);
        // Both a first row and a media controller must exist before the tap can start playback.
        TestSupport.waitFor(() -> list.getChildCount() > 0 && MediaControllerCompat.getMediaController(main) != null);
        Track track = (Track) ((TrackListAdsAdapter) list.getAdapter()).getTracks().get(0);
        String stat = "https://stats-service.example/api/stat/" + track.getId();
        // optInt gives 0 when the counter is absent, so a never-played track still has a baseline.
        int plays = server(stat).optInt("play");
        // Registers a 1000 ms media entry for the track URL so the shadow media player has info to
        // prepare it with.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getUrl()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        list.getChildAt(0).performClick();
        TestSupport.waitFor(() -> server(stat).optInt("play") > plays);

        list.getChildAt(0).findViewById(R.id.like_button).performClick();
        // The like must show both on the server, with identity, and in the toggle before the
        // second click undoes it.
        TestSupport.waitFor(() -> sentWithIdentity(app, "/api/stat/" + track.getId() + "/favorite")
                && ((ToggleButton) list.getChildAt(0).findViewById(R.id.like_button)).isChecked());
        list.getChildAt(0).findViewById(R.id.like_button).performClick();
        TestSupport.waitFor(() -> sentWithIdentity(app, "/api/stat/" + track.getId() + "/unfavorite"));
    }
}
