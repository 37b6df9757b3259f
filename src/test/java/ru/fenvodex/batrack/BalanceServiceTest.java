/*
 * Starts BalanceService under Robolectric after registering a user on the test server and storing
 * that user's id, token and jwt in the application. The test checks three things: the service
 * stops itself on its first start command, the server's balance for that user comes to equal the
 * app's available listenings, and the server's request log holds the user's bearer token exactly
 * once.
 */
package ru.fenvodex.batrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import ru.fenvodex.batrack.service.BalanceService;

/** BalanceService sends the stored balance to the server once, then stops. */
@RunWith(RobolectricTestRunner.class)
public class BalanceServiceTest {

    @Test
    public void sendsBalanceOnceAndStops() throws Exception {
        ServiceController<BalanceService> controller = Robolectric.buildService(BalanceService.class).create();
        BatrackApplication app = (BatrackApplication) controller.get().getApplication();
        JSONObject user = TestSupport.server("https://service.example/api/register");
        app.setUserAuth(user.getInt("id"), user.getString("token"), user.getString("jwt"));
        int balance = app.getAvailableListenings();

        controller.startCommand(0, 1);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        String url = "https://api.example/balance/" + user.getInt("id");
        TestSupport.waitFor(() -> {
            try {
                // A failed fetch or parse makes this check false instead of throwing.
                return TestSupport.server(url).getInt("balance") == balance;
            } catch (Exception e) {
                return false;
            }
        });
        String requests = TestSupport.server("https://api.example/debug/state").getJSONArray("requests").toString();
        // A limit of -1 keeps trailing empty pieces, so the piece count minus one is the number of
        // matches. One request with the token gives two pieces, and 2 - 1 = 1.
        int sent = requests.split("Bearer " + user.getString("jwt"), -1).length - 1;
        assertEquals(1, sent);
    }
}
