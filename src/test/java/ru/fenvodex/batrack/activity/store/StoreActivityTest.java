/*
 * Exercises StoreActivity under Robolectric: opening it from the drawer's coin counter, the sorted
 * product list and subscription card, purchase flows the buyer closes, purchases fed to the
 * billing repository and checked by the stub server or by a test client, the premium screen,
 * billing errors with reload, and the menu's FAQ entry. Most cases open the store with open, which
 * waits until the main flipper leaves child 0. They then reach the view model's repository to feed
 * billing callbacks directly. Results are read from the flipper's child (1 list, 2 error, 3
 * premium), the check-purchase dialog's text, the app's coin count and subscription date, and the
 * stub server's debug state.
 */
package ru.fenvodex.batrack.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import ru.fenvodex.batrack.BatrackApplication;
import ru.fenvodex.batrack.FAQActivity;
import ru.fenvodex.batrack.NavDrawerFragmentActivity;
import ru.fenvodex.batrack.R;
import ru.fenvodex.batrack.TestSupport;
import ru.fenvodex.batrack.data.api.billing.model.VerifyResponse;
import ru.fenvodex.batrack.data.billing.impl.BillingRepositoryImpl;
import ru.fenvodex.batrack.databinding.ActivityStoreBinding;

/** The store, each of its actions from StoreActivity. */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

    /**
     * The Robolectric application, used to read coins and subscription and to register users.
     */
    private final BatrackApplication app = (BatrackApplication) RuntimeEnvironment.getApplication();

    /** Registers a new user at the stub server and stores it as the app does; returns its id. */
    static int register(BatrackApplication app) throws Exception {
        // One request to the register address creates a user and answers with its id, token and
        // jwt.
        JSONObject user = TestSupport.server("https://service.example/api/register");
        // Stored as the app's own auth, so later purchase checks are made for this user.
        app.setUserAuth(user.getInt("id"), user.getString("token"), user.getString("jwt"));
        return user.getInt("id");
    }

    /** Counts COIN_NEED_UPDATE broadcasts. */
    static int[] countCoinUpdates(Context context) {
        // A one-element array so the anonymous receiver can count and the test read the count;
        // only broadcasts after registration are counted.
        int[] count = {0};
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                count[0]++;
            }
        }, new IntentFilter(BatrackApplication.COIN_NEED_UPDATE_BROADCAST));
        return count;
    }

    private static StoreActivity open(Intent intent) {
        return loaded(Robolectric.buildActivity(StoreActivity.class, intent).setup());
    }

    private static StoreActivity loaded(ActivityController<StoreActivity> screen) {
        StoreActivity store = screen.get();
        // Child 0 is what the store shows while loading; any other child means loading ended on
        // the list, the error or the premium screen.
        TestSupport.waitFor(() -> store.getBinding().mainFlipper.getDisplayedChild() != 0);
        return store;
    }

    private static StoreViewModel model(StoreActivity store) {
        // A ViewModelProvider on the same activity returns the instance the activity already
        // holds, so the test works with the screen's own view model.
        return new ViewModelProvider(store).get(StoreViewModel.class);
    }

    private static BillingRepositoryImpl repo(StoreActivity store) {
        // Cast to the concrete repository to reach its billing callbacks and connection flow.
        return (BillingRepositoryImpl) model(store).getRepo();
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static Purchase purchase(String productId, String token) throws Exception {
        // A purchase parsed from JSON with only product id, token and an unacknowledged flag.
        return new Purchase(new JSONObject().put("productId", productId).put("purchaseToken", token)
                .put("acknowledged", false).toString(), "signature");
    }

    private static DialogFragment dialog(StoreActivity store) {
        // Null while no check-purchase dialog is shown.
        return (DialogFragment) store.getSupportFragmentManager().findFragmentByTag("CheckPurchaseDialog");
    }

    private static String dialogText(StoreActivity store, int id) {
        DialogFragment dialog = dialog(store);
        // An empty string while the dialog or its view is missing, so waitFor conditions on the
        // text keep waiting instead of failing on null.
        return dialog == null || dialog.getView() == null ? ""
                : ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    private static List<View> rows(RecyclerView list) {
        // RecyclerView creates its children only on layout, so it is measured and laid out at 480
        // by 800 first; only rows fitting in that height are returned, top to bottom.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void coinCounterOpensStoreWithSortedProductsAndSubscriptionCard() {
        TestSupport.bindMusicService();
        NavDrawerFragmentActivity main = Robolectric.buildActivity(NavDrawerFragmentActivity.class).setup().get();
        // Drains every activity the main screen started by itself, so the next intent read is the
        // one the click starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the main screen started by itself
        }
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getHeaderView(0).findViewById(R.id.coin_container).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), intent.getComponent().getClassName());

        StoreActivity store = open(intent);
        ActivityStoreBinding binding = store.getBinding();
        // Child 1: the product list is showing.
        assertEquals(1, binding.mainFlipper.getDisplayedChild());
        assertEquals("Premium", binding.subTitle.getText().toString());
        // The subscription price is formatted into the resource strings, here with "$4.99".
        assertEquals(store.getString(R.string.subscription_price, "$4.99"), binding.subPrice.getText().toString());
        assertEquals(store.getString(R.string.subscription_trial_desc, "$4.99"),
                binding.subTrialDesc.getText().toString());
        // Highest price first.
        List<View> rows = rows(binding.storeList);
        // Three coin products, highest price first: "150 coins" leads with "$2.49".
        assertEquals(3, rows.size());
        assertEquals(Arrays.asList("150 coins", "100 coins", "50 coins"),
                Arrays.asList(text(rows.get(0), R.id.title), text(rows.get(1), R.id.title), text(rows.get(2), R.id.title)));
        assertEquals("$2.49", text(rows.get(0), R.id.price));
    }

    @Test
    public void buyingReachesBillingFlowAndEndsUnpaid() {
        // A null intent opens the store with no extras.
        StoreActivity store = open(null);
        int before = app.getAvailableListenings();
        // The first product row and the subscription button each start one billing flow, hence the
        // two USER_CANCELED logs waited for.
        rows(store.getBinding().storeList).get(0).performClick();
        store.getBinding().subButton.performClick();
        // Both flows end as the buyer closing them, and the view model hears it.
        TestSupport.waitFor(() -> ShadowLog.getLogsForTag("StoreViewModel").stream()
                .filter(log -> log.msg.contains("stateCode=USER_CANCELED")).count() == 2);
        // One more idle so anything posted after the last log runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled flow is quiet: no toast, no dialog, no coin change, and the list stays
        // shown.
        assertNull(ShadowToast.getLatestToast());
        assertNull(dialog(store));
        assertEquals(before, app.getAvailableListenings());
        assertEquals(1, store.getBinding().mainFlipper.getDisplayedChild());
    }

    @Test
    public void handedInPurchaseIsRefusedByServerAndShowsError() throws Exception {
        // A registered user lets the server tie the purchase token to a user id.
        int id = register(app);
        ActivityController<StoreActivity> screen = Robolectric.buildActivity(StoreActivity.class).setup();
        StoreActivity store = loaded(screen);
        int before = app.getAvailableListenings();
        // An OK result with one purchase whose token embeds the user id; the stub server answers
        // that check with "Purchase is not paid".
        repo(store).onPurchasesUpdated(result(BillingResponseCode.OK, ""),
                new ArrayList<>(Arrays.asList(purchase("ru.fenvodex.batrack.coin_50", "token-" + id))));
        TestSupport.waitFor(() -> dialogText(store, R.id.purchase_message).equals("Purchase is not paid"));
        // The dialog's button stays visible so the error can be closed.
        assertEquals(View.VISIBLE, dialog(store).getView().findViewById(R.id.purchase_button).getVisibility());
        assertEquals(before, app.getAvailableListenings());

        // Turned while the dialog shows: it comes back with its message, and its button closes it.
        StoreActivity turned = screen.recreate().get();
        // After recreation the dialog fragment is restored with the same message.
        TestSupport.waitFor(() -> dialogText(turned, R.id.purchase_message).equals("Purchase is not paid"));
        dialog(turned).getView().findViewById(R.id.purchase_button).performClick();
        TestSupport.waitFor(() -> dialog(turned) == null);

        // The billing server's debug state records each check it received; the one with this token
        // must carry the user id, the coin_50 sku and the consumable type, showing what the app
        // sent.
        JSONArray checks = TestSupport.server("https://api.example/debug/state").getJSONArray("billing");
        boolean found = false;
        for (int i = 0; i < checks.length(); i++) {
            JSONObject check = checks.getJSONObject(i);
            if (check.getString("purchase_token").equals("token-" + id)) {
                assertEquals(id, check.getInt("user_id"));
                assertEquals("ru.fenvodex.batrack.coin_50", check.getString("sku"));
                assertEquals("consumable", check.getString("type"));
                found = true;
            }
        }
        assertTrue(found);
    }

    @Test
    public void verifiedPurchasesGrantCoinsThenSubscriptionAndShowRewards() throws Exception {
        StoreActivity store = open(null);
        // Subscription end in epoch seconds, 30 days ahead: 30 × 86400 = 2,592,000 seconds after
        // now.
        long till = System.currentTimeMillis() / 1000 + 30 * 86400;
        // The view model's check client is replaced by a lambda in Kotlin's suspend form: it
        // receives the continuation, resumes it later on the main looper and returns
        // COROUTINE_SUSPENDED to mark the answer as pending.
        model(store).getCheckProcessor().setClient((sku, token, isSub, continuation) -> {
            VerifyResponse response = new VerifyResponse();
            if (isSub) {
                // Sent as int seconds; the test converts back with till × 1000 for milliseconds.
                response.setGrantedSubTill((int) till);
            } else {
                response.setGrantedScore(50);
            }
            // Answers later, as the server's reply does.
            new Handler(Looper.getMainLooper()).post(() -> continuation.resumeWith(response));
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        });
        // The counter is registered before the purchases, so each grant's broadcast is counted.
        int[] updates = countCoinUpdates(store);
        int before = app.getAvailableListenings();
        // Two purchases arrive in one update; the dialog shows one reward at a time, coins first.
        repo(store).onPurchasesUpdated(result(BillingResponseCode.OK, ""), new ArrayList<>(Arrays.asList(
                purchase("ru.fenvodex.batrack.coin_50", "a"), purchase("ru.fenvodex.batrack.premium", "b"))));

        TestSupport.waitFor(() -> dialogText(store, R.id.purchase_message)
                .equals(store.getString(R.string.purchase_coins_purchased, 50)));
        assertEquals(store.getString(R.string.purchase_reward_header), dialogText(store, R.id.purchase_header));
        // Coins rise by exactly the granted 50, with one coin-update broadcast.
        assertEquals(before + 50, app.getAvailableListenings());
        assertEquals(1, updates[0]);

        // The next button takes the queued subscription.
        dialog(store).getView().findViewById(R.id.purchase_button).performClick();
        // The expected date is formatted with the default SimpleDateFormat instance, as the
        // message string is compared against.
        String date = SimpleDateFormat.getInstance().format(new Date(till * 1000));
        TestSupport.waitFor(() -> dialogText(store, R.id.purchase_message)
                .equals(store.getString(R.string.purchase_subscription_purchased, date)));
        // The stored subscription date is the granted seconds converted to milliseconds.
        assertEquals(till * 1000, app.getSubscriptionDate().getTime());
        assertEquals(2, updates[0]);

        // With the queue empty the dialog closes and the premium screen shows.
        dialog(store).getView().findViewById(R.id.purchase_button).performClick();
        // Child 3 is the premium screen, shown once the queue is empty and the dialog has closed.
        TestSupport.waitFor(() -> dialog(store) == null && store.getBinding().mainFlipper.getDisplayedChild() == 3);
    }

    @Test
    public void knownSubscriptionShowsPremiumScreen() {
        // One day ahead, cut down to whole seconds by dividing then multiplying by 1000.
        Date till = new Date((System.currentTimeMillis() / 1000 + 86400) * 1000);
        // Set before the store opens, so loading ends on the premium screen.
        app.walletManager.setSubscription(till);
        StoreActivity store = open(null);
        assertEquals(3, store.getBinding().mainFlipper.getDisplayedChild());
        TextView explain = store.getBinding().premiumCardView.findViewById(R.id.premium_title_explain);
        assertEquals(store.getString(R.string.premium_screen_title, SimpleDateFormat.getInstance().format(till)),
                explain.getText().toString());
    }

    @Test
    public void billingErrorShowsErrorScreenAndReloadFetchesAgain() {
        StoreActivity store = open(null);
        ActivityStoreBinding binding = store.getBinding();
        // An error from billing setup turns the flipper to child 2, which shows the result's debug
        // message.
        repo(store).onBillingSetupFinished(result(BillingResponseCode.BILLING_UNAVAILABLE, "Billing unavailable"));
        TestSupport.waitFor(() -> binding.mainFlipper.getDisplayedChild() == 2);
        assertEquals("Billing unavailable", binding.errorScreen.storeErrorMsg.getText().toString());

        repo(store).onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        // Reload is pressed only after the repository's connection flow reports billing ready.
        TestSupport.waitFor(() -> repo(store).getBillingConnectionFlow().getValue().isBillingReady());
        binding.errorScreen.reloadBtn.performClick();
        // The reload fetches the products again and returns to the list with its three rows.
        TestSupport.waitFor(() -> binding.mainFlipper.getDisplayedChild() == 1);
        assertEquals(3, rows(binding.storeList).size());
    }

    @Test
    public void faqOpensFromStoreMenu() {
        StoreActivity store = open(null);
        // The store's menu item starts the FAQ activity.
        shadowOf(store).clickMenuItem(R.id.action_coin_faq);
        assertEquals(FAQActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }
}
