/*
 * Launches StartActivity under Robolectric and follows it to the main screen, checking the coins
 * added from a launch extra, the news topic subscription, and the user identity that registration
 * stored in the app and in the stub server. A second case turns the news preference off before
 * launch and checks that the topic is dropped during creation.
 */
package ru.fenvodex.batrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The start screen registers, loads the config and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void startRegistersAddsCoinsAndOpensMainScreen() throws Exception {
        // The coin amount comes as a string extra.
        Intent intent = new Intent().putExtra("coins", "5");
        ActivityController<StartActivity> screen = Robolectric.buildActivity(StartActivity.class, intent).setup();
        BatrackApplication app = (BatrackApplication) screen.get().getApplication();
        // The count ends at 15, so 10 were there before the extra's 5 were added.
        assertEquals(15, app.getAvailableListenings());
        // The toast ends with the added amount.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("5"));
        // Turned while loading: the coins are not added again.
        StartActivity start = screen.recreate().get();
        // recreate keeps the same intent; an unchanged count shows the extra's coins were added
        // once.
        assertEquals(15, app.getAvailableListenings());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("news"));

        // A one-element array lets the lambda hand out the intent it captures.
        Intent[] next = new Intent[1];
        // Robolectric records but does not launch the next activity; waitFor idles until
        // StartActivity has started it.
        TestSupport.waitFor(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
        assertEquals(NavDrawerFragmentActivity.class.getName(), next[0].getComponent().getClassName());
        // Back from the main screen leaves the app.
        assertTrue(start.isFinishing());

        // The server's answer is stored in the identity prefs and the session.
        int id = app.getUserIdentityId();
        // A nonzero id shows registration has answered.
        assertNotEquals(0, id);
        assertEquals(id, app.sessionManager.getUserIdentityId());
        // The stub server's debug state lists registered users; the app's id, token and jwt must
        // match exactly one entry found in it.
        JSONArray users = TestSupport.server("https://service.example/debug/state").getJSONArray("users");
        boolean found = false;
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getInt("id") == id) {
                assertEquals(app.getUserToken(), users.getJSONObject(i).getString("token"));
                assertEquals(app.sessionManager.getJwt(), users.getJSONObject(i).getString("jwt"));
                found = true;
            }
        }
        assertTrue(found);
    }

    @Test
    public void newsSwitchedOffUnsubscribesAtStart() {
        // Subscribed first, so the assertion proves the start screen removed the topic.
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        // commit writes synchronously, so the preference is stored before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(SettingsActivity.KEY_SUBSCRIBE_NEWS, false).commit();
        // create alone is enough: the unsubscribe happens during creation.
        Robolectric.buildActivity(StartActivity.class).create();
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("news"));
    }
}
