/*
 * Checks the drawer screen's answer to a COIN_LOW local broadcast: a dialog appears whose ad
 * button credits RewardedAd.REWARD_AMOUNT listenings, shows a toast and closes, and whose buy
 * button starts the store screen. After a second COIN_LOW the test taps the same dialog reference
 * again, checking that a tap made before the next ad has loaded still ends in a second reward.
 */
package ru.fenvodex.batrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.fenvodex.batrack.activity.store.StoreActivity;

/** On COIN_LOW a dialog offers a rewarded ad or the store. */
@RunWith(RobolectricTestRunner.class)
public class LowCoinTest {

    @Test
    public void lowCoinDialogAdRewardsAndBuyOpensStore() {
        TestSupport.bindMusicService();
        NavDrawerFragmentActivity main = Robolectric.buildActivity(NavDrawerFragmentActivity.class).setup().get();
        BatrackApplication app = (BatrackApplication) main.getApplication();
        // The balance is recorded first; each credit is then checked as an exact offset from it.
        int before = app.getAvailableListenings();
        // Sent asynchronously, so the dialog is waited for rather than asserted at once.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(BatrackApplication.COIN_LOW));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.show_add).performClick();
        TestSupport.waitFor(() -> app.getAvailableListenings() == before + RewardedAd.REWARD_AMOUNT);
        assertEquals(main.getString(R.string.rewarded_label) + RewardedAd.REWARD_AMOUNT,
                ShadowToast.getTextOfLatestToast());
        // A rewarded tap is expected to close the dialog.
        assertFalse(dialog.isShowing());

        // Low again: a tap before the next ad has loaded waits for it, as the last one is used up.
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent(BatrackApplication.COIN_LOW));
        // Tapped straight after the synchronous broadcast, before a new ad can have loaded; the
        // wait then needs the total to reach the start plus 2 × REWARD_AMOUNT.
        dialog.findViewById(R.id.show_add).performClick();
        TestSupport.waitFor(() -> app.getAvailableListenings() == before + 2 * RewardedAd.REWARD_AMOUNT);

        dialog.findViewById(R.id.buy_coins).performClick();
        // Robolectric records the started intent instead of launching the store, so its component
        // is read here.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), next.getComponent().getClassName());
    }
}
