/*
 * Checks the main screen's navigation drawer and its review dialog under Robolectric. screen binds
 * the music service and builds a fresh NavDrawerFragmentActivity, and opened fires a drawer menu
 * item and returns the intent the activity then started. target reduces that intent to a short
 * class name or an address. The review test raises the application's open count and builds main
 * screens in turn. It then presses their dialog buttons and checks the count, the rated flag and
 * the intents started through the application.
 */
package ru.fenvodex.batrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's drawer and its review dialog. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=ru.fenvodex.batrack";

    BatrackApplication app = (BatrackApplication) RuntimeEnvironment.getApplication();

    static NavDrawerFragmentActivity screen() {
        TestSupport.bindMusicService();
        return Robolectric.buildActivity(NavDrawerFragmentActivity.class).setup().get();
    }

    static Intent opened(NavDrawerFragmentActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    /** What an intent opens: the screen's class, else the address. */
    static String target(Intent intent) {
        // Explicit intents give their short class name, such as ".FavoriteActivity"; the web and
        // store links have no component and give their data URI as a string.
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getDataString();
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        // The user id given here must show up in the support email's body as "User id: 2468".
        app.setUserAuth(2468, "token", "jwt");
        NavDrawerFragmentActivity main = screen();
        assertEquals(".FavoriteActivity", target(opened(main, R.id.nav_favorite)));
        assertEquals(".ArtistListActivity", target(opened(main, R.id.nav_artists)));
        assertEquals(".MainActivity", target(opened(main, R.id.nav_tracks)));
        assertEquals(".SettingsActivity", target(opened(main, R.id.nav_settings)));
        assertEquals("https://app.example", target(opened(main, R.id.goto_web)));
        assertEquals(STORE_PAGE, target(opened(main, R.id.goto_play)));
        assertEquals("https://twitter.com/example", target(opened(main, R.id.latest_news)));
        // The send item starts a chooser, so the email intent is read out of it as EXTRA_INTENT.
        Intent email = opened(main, R.id.nav_send).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@app.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("User id: 2468"));

        // The header's button opens the FAQ page.
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        header.findViewById(R.id.menu_explain_btn).performClick();
        // The FAQ intent is started through the application rather than the main activity, so it
        // is read from the application's shadow.
        Intent faq = shadowOf(app).getNextStartedActivity();
        assertEquals(".FAQActivity", target(faq));
        WebView page = Robolectric.buildActivity(FAQActivity.class, faq).setup().get().findViewById(R.id.web_view);
        assertEquals("https://app.example/faq", shadowOf(page).getLastLoadedUrl());
    }

    /** The dialog a new main screen shows. */
    static Dialog asked() {
        screen();
        return ShadowDialog.getLatestDialog();
    }

    /** A button's click reaches its listener through the main looper. */
    static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void reviewDialogAfterFiveOpens() {
        for (int i = 0; i < 5; i++) {
            app.incOpenCount();
        }
        // Five increments are not yet enough for the dialog.
        assertNull(asked());

        // From then on each main screen asks.
        Dialog rate = asked();
        Dialog feedback = asked();
        Dialog later = asked();
        press(later, DialogInterface.BUTTON_NEUTRAL);
        // The neutral button resets the open count to zero. The next screen then shows no new
        // dialog, so the latest dialog is still the one just pressed.
        assertEquals(0, app.getOpenCount());
        assertSame(later, asked());
        press(feedback, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        // The negative button starts a chooser and also sets the app's rated flag.
        assertTrue(app.getAppRated());
        press(rate, DialogInterface.BUTTON_POSITIVE);
        // The positive button on the first dialog still works after the other two were pressed,
        // and it opens the store page.
        assertEquals(STORE_PAGE, target(shadowOf(app).getNextStartedActivity()));
    }
}
