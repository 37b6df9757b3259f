/*
 * Checks, under Robolectric, that the application's wallet works: raising the balance must
 * broadcast one coin update and reach the balance endpoint, and a subscription date reads back
 * only while it lies ahead. Both tests poll for these effects with TestSupport.waitFor.
 */
package ru.fenvodex.batrack.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.fenvodex.batrack.BatrackApplication;
import ru.fenvodex.batrack.TestSupport;

/** The wallet keeps balance and subscription date, broadcasts each change, sends the balance. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private final BatrackApplication app = (BatrackApplication) RuntimeEnvironment.getApplication();

    private static int serverBalance(int id) {
        try {
            return TestSupport.server("https://api.example/balance/" + id).getInt("balance");
        } catch (Exception e) {
            // Any failed request yields -1, which never equals 17, so waitFor keeps polling
            // instead of stopping on an exception.
            return -1;
        }
    }

    @Test
    public void balanceChangeIsBroadcastAndReachesServer() throws Exception {
        int id = StoreActivityTest.register(app);
        int[] updates = StoreActivityTest.countCoinUpdates(app);
        app.increaseAvailableListenings(7);
        assertEquals(17, app.getAvailableListenings());
        TestSupport.waitFor(() -> updates[0] == 1 && serverBalance(id) == 17);
    }

    @Test
    public void subscriptionIsActiveOnlyUntilItsDate() {
        int[] updates = StoreActivityTest.countCoinUpdates(app);
        // Truncated to whole seconds, e.g. 1000500 ms gives (1000 + 3600) * 1000 = 4600000 ms,
        // before equals compares exact milliseconds.
        Date future = new Date((System.currentTimeMillis() / 1000 + 3600) * 1000);
        app.walletManager.setSubscription(future);
        assertEquals(future, app.getSubscriptionDate());
        app.walletManager.setSubscription(new Date(System.currentTimeMillis() - 3600_000));
        assertNull(app.getSubscriptionDate());
        // Two updates, one for each setSubscription call.
        TestSupport.waitFor(() -> updates[0] == 2);
    }
}
