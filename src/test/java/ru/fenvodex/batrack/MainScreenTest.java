/*
 * Builds the drawer activity and checks that its tab strip holds three tabs titled collections,
 * new and history in that order, and that the drawer header follows the wallet. The coin counter
 * tracks the available listenings, and the header's flipper moves from child 0 to child 1, where
 * the subscription end date is shown, once a subscription is set.
 */
package ru.fenvodex.batrack;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.text.DateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's tabs and the drawer header that follows the wallet. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void threeTabsAndHeaderFollowsWallet() {
        TestSupport.bindMusicService();
        NavDrawerFragmentActivity main = Robolectric.buildActivity(NavDrawerFragmentActivity.class).setup().get();
        BatrackApplication app = (BatrackApplication) main.getApplication();
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        assertEquals(3, tabs.getTabCount());
        int[] titles = {R.string.tab_collections, R.string.tab_new, R.string.tab_history};
        for (int i = 0; i < 3; i++) {
            assertEquals(main.getString(titles[i]), tabs.getTabAt(i).getText().toString().trim());
        }

        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        TextView coins = header.findViewById(R.id.coin_counter);
        ViewFlipper flipper = header.findViewById(R.id.nav_sub_flipper);
        int balance = app.getAvailableListenings();
        assertEquals(String.valueOf(balance), coins.getText().toString());
        // The header updates after the wallet changes, so the new text, balance + 4, is waited for
        // rather than asserted.
        app.increaseAvailableListenings(4);
        TestSupport.waitFor(() -> coins.getText().toString().equals(String.valueOf(balance + 4)));
        // Child 0 is the view shown while there is no subscription.
        assertEquals(0, flipper.getDisplayedChild());

        // 86,400,000 ms is one day, so the subscription ends a day from now.
        app.walletManager.setSubscription(new Date(System.currentTimeMillis() + 86_400_000L));
        TestSupport.waitFor(() -> flipper.getDisplayedChild() == 1);
        // The expected text uses the default locale's date format, which the header has to match
        // exactly.
        assertEquals(main.getString(R.string.subscription_till,
                        DateFormat.getDateInstance().format(app.getSubscriptionDate())),
                ((TextView) header.findViewById(R.id.sub_date)).getText().toString());
    }
}
