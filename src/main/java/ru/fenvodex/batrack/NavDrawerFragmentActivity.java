/*
 * Base activity for the main screens: on top of the inherited playback handling it adds a
 * navigation drawer with a coin or subscription header, a toolbar with search, a three-tab pager
 * of collection, new-track and history lists, a rate-the-app dialog and feedback links. onCreate
 * registers a local receiver that refreshes the drawer header and, for any class other than
 * AbstractTrackListActivity, sets the drawer layout and builds drawer, toolbar and tabs in that
 * order. onResume then marks the current screen in the drawer, refreshes the header, may ask for a
 * rating and reloads favourites, which reach the tab fragments through onFavoriteUpdated.
 */
package ru.fenvodex.batrack;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.text.DateFormat;
import java.util.Date;

import ru.fenvodex.batrack.activity.store.StoreActivity;
import ru.fenvodex.batrack.fragments.CollectionListFragment;
import ru.fenvodex.batrack.fragments.HistoryListFragment;
import ru.fenvodex.batrack.fragments.TrackListFragment;
import ru.fenvodex.batrack.model.OnFragmentInteractionListener;

public class NavDrawerFragmentActivity extends MediaControllerActivity implements NavigationView.OnNavigationItemSelectedListener, OnFragmentInteractionListener {


    public static final String ACTION_NEWTRACKS = "newTracks";


    /**
     * VIEW
     */
    protected Toolbar toolbar;
    private NavigationView navigationView;
    private TextView coinCounter;
    private TextView subDate;
    private ViewFlipper coinSubFlipper;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    protected DrawerLayout drawerLayout;
    /**
     * Non-null once the review dialog has been built, after which showReviewAskDialog returns
     * early for the life of this activity instance.
     */
    private AlertDialog.Builder reviewDialogBuilder;
    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    private CoinNeedUpdateReceiver coinNeedUpdateReceiver;

    //tabs
    private ViewPager tabsViewPager;
    private SectionsPagerAdapter mSectionsPagerAdapter;


    //Fragments
    private TrackListFragment trackListFragment;
    /**
     * Same caching as the track list fragment: null until the adapter first creates the history
     * tab.
     */
    private HistoryListFragment historyListFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BatrackApplication.COIN_NEED_UPDATE_BROADCAST);

        coinNeedUpdateReceiver = new CoinNeedUpdateReceiver();

        // Registered with the local broadcast manager, so only broadcasts sent inside this app
        // reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(coinNeedUpdateReceiver, intentFilter);

        // The layout must be set before the init calls look up views; initDrawer also creates the
        // toggle used by onPostCreate and onOptionsItemSelected.
        // AbstractTrackListActivity sets its own layout; two playback controls fragments clash.
        if (!(this instanceof AbstractTrackListActivity)) {
            setContentView(R.layout.drawer_fragment);
            initDrawer();
            initActionBar();
            initTabs();
        }


        checkPermissionStartForeground();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (coinNeedUpdateReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(coinNeedUpdateReceiver);
    }


    @Override
    protected void onResume() {
        super.onResume();
        setDrawerSelected();
        updateSubscriptionBlock();
        // The application decides whether to ask; showReviewAskDialog itself ignores repeat calls.
        if (((BatrackApplication) getApplication()).isNeedAskRate())
            showReviewAskDialog();
        updateFavoritesFromDb();
    }

    protected void initActionBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    protected void initDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);

        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        navigationView = findViewById(R.id.nav_view);


        navigationView.setNavigationItemSelectedListener(this);
        // All header views are read from header 0 of the navigation view.
        coinCounter = navigationView.getHeaderView(0).findViewById(R.id.coin_counter);
        subDate = navigationView.getHeaderView(0).findViewById(R.id.sub_date);
        coinSubFlipper = navigationView.getHeaderView(0).findViewById(R.id.nav_sub_flipper);
        // Tapping the coin block opens the store screen.
        navigationView.getHeaderView(0).findViewById(R.id.coin_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NavDrawerFragmentActivity.this, StoreActivity.class);
                startActivity(intent);

            }
        });

        navigationView.getHeaderView(0).findViewById(R.id.menu_explain_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NavDrawerFragmentActivity.this, FAQActivity.class);
                startActivity(intent);

            }
        });


    }

    protected void updateCoinCounter() {
        // Null when the drawer was not built, in which case nothing is updated.
        if (coinCounter != null)
            coinCounter.setText(String.valueOf(getAvailableListenings()));
    }

    protected void updateSubscriptionBlock() {
        // Null means initDrawer did not run for this activity, and the call does nothing.
        if (coinSubFlipper != null) {
            Date date = ((BatrackApplication) getApplication()).getSubscriptionDate();
            if (date != null) {
                // Child 1 holds the subscription end date and child 0 the coin counter, so a
                // stored subscription date hides the coin count.
                coinSubFlipper.setDisplayedChild(1);
                subDate.setText(getString(R.string.subscription_till, DateFormat.getDateInstance().format(date)));
            } else {
                // Without a subscription the counter is refreshed before its child is shown.
                updateCoinCounter();
                coinSubFlipper.setDisplayedChild(0);
            }

        }
    }

    protected void setDrawerSelected() {

        // Matches on the simple class name; any other screen leaves the drawer's checked item as
        // it was.
        switch (getClass().getSimpleName()) {
            case "FavoriteListActivity":
                navigationView.setCheckedItem(R.id.nav_favorite);
                break;

            case "MainActivity":
                navigationView.setCheckedItem(R.id.nav_tracks);
                break;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Keeps the toggle icon in step with the drawer's open or closed state after a restore.
        actionBarDrawerToggle.syncState();
    }

    public void initTabs() {
        tabsViewPager = findViewById(R.id.tab_pager);

        // FragmentPagerAdapter keeps fragments it has created in this manager and calls getItem
        // only for pages it does not have yet.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());



        tabsViewPager.setAdapter(mSectionsPagerAdapter);
        TabLayout tabLayout = findViewById(R.id.sliding_tabs);
        // The tabs take their titles from getPageTitle and follow the pager's position.
        tabLayout.setupWithViewPager(tabsViewPager);

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.nav_favorite:
                // Opens FavoriteActivity unless the current class's simple name is
                // FavoriteActivity.
                if (!getClass().getSimpleName().equals("FavoriteActivity"))
                    startActivity(new Intent(this, FavoriteActivity.class));
                break;
            case R.id.nav_artists:
                startActivity(new Intent(NavDrawerFragmentActivity.this, ArtistListActivity.class));
                break;
            case R.id.goto_web:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example")));
                break;
            case R.id.nav_send:
                gotoEmail();
                break;
            case R.id.nav_tracks:
                // The tracks item opens MainActivity unless the current class already has that
                // simple name.
                if (!getClass().getSimpleName().equals("MainActivity"))
                    startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.nav_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.goto_play:
                gotoGooglePlay();
                break;
            case R.id.latest_news:
                gotoTwitter();
                break;

        }

        // Every item, including ids with no case, closes the drawer, and returning true marks the
        // item as selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle handles the home button to open or close the drawer; any other item goes to
        // the superclass.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void gotoEmail() {

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL takes an array of addresses, not a single string.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
        emailIntent.putExtra(Intent.EXTRA_CC, "");

        try {

            // The body starts with blank lines for the user's text, then a separator and
            // diagnostics: user id, OS release, app version name, brand, model and manufacturer.
            int userId = ((BatrackApplication) getApplication()).getUserIdentityId();
            PackageInfo pInfo = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            String version = pInfo.versionName;

            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Batrack");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "\n" +
                    "\n----------------------------------" +
                    "\n User id: " + userId +
                    "\n Device OS version: " + Build.VERSION.RELEASE +
                    "\n App Version: " + version +
                    "\n Device Brand: " + Build.BRAND +

                    "\n Device Model: " + Build.MODEL +
                    "\n Device Manufacturer: " + Build.MANUFACTURER);
            emailIntent.setType("message/rfc822");// need this to prompts email client only
            startActivity(Intent.createChooser(emailIntent, getString(R.string.choose_email_client)));

        } catch (Exception e) {
            // Failures while reading the package info or starting the chooser are only logged, and
            // no email client opens.
            Log.d("OpenFeedback", e.getMessage());

        }

    }

    protected void gotoGooglePlay() {

        // Opens the store listing for this package through any app that handles the web URL.
        Intent goToPlay = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ru.fenvodex.batrack"));
        startActivity(goToPlay);
    }

    @Override
    public void onFavoriteUpdated() {
        super.onFavoriteUpdated();
        // Only fragments the adapter has already created receive the new favourites list.
        if (trackListFragment != null)
            trackListFragment.setFavorite(favoritesTracks);
        if (historyListFragment != null)
            historyListFragment.setFavorite(favoritesTracks);
    }


    @Override
    public void onFragmentInteraction(Bundle bundle) {



    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu resource file.
        getMenuInflater().inflate(R.menu.search_menu, menu);
        // Get the SearchView and set the searchable configuration

        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Binds the search view to the searchable configuration registered for this activity's
        // component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));


        return true;

    }

    public void showReviewAskDialog() {
        // Once a builder exists the dialog is never shown again by this activity instance.
        if (reviewDialogBuilder != null) return;
        reviewDialogBuilder = new AlertDialog.Builder(this);


        reviewDialogBuilder.setTitle(R.string.review_title);
        reviewDialogBuilder.setMessage(R.string.review_ask);
        reviewDialogBuilder.setPositiveButton(R.string.review_rate_btn, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {


                // Rating and feedback both mark the app as rated; only the Later button keeps
                // future prompts possible by resetting the open count.
                gotoGooglePlay();
                ((BatrackApplication) getApplication()).setAppRated(true);
            }
        });

        reviewDialogBuilder.setNegativeButton(R.string.review_feedback_btn, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                ((BatrackApplication) getApplication()).setAppRated(true);
                gotoEmail();
            }
        });

        reviewDialogBuilder.setNeutralButton(R.string.review_later_btn, new DialogInterface.OnClickListener() {

            // Later resets the open count and clears the ask flag, so isNeedAskRate in onResume
            // stops triggering until the application sets it again.
            public void onClick(DialogInterface dialog, int which) {
                ((BatrackApplication) getApplication()).resetOpenCount();
                ((BatrackApplication) getApplication()).setAskRateNeed(false);
            }
        });

        reviewDialogBuilder.create();
        reviewDialogBuilder.show();


    }

    protected void gotoTwitter() {

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example"));
        startActivity(browserIntent);
    }


    /**
     * Refreshes the drawer header whenever the coin-update broadcast arrives.
     */
    private class CoinNeedUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshing the whole block also updates the coin counter when no subscription is
            // active.
            updateSubscriptionBlock();
        }
    }


    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);


        }


        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:

                    // Position 0 returns a new fragment on each call, while positions 1 and 2
                    // reuse the instances cached in the activity fields.
                    return CollectionListFragment.newInstance();
                case 1:
                    if (trackListFragment != null)
                        return trackListFragment;
                    else {
                        // Stored in the activity field so onFavoriteUpdated can reach it later.
                        trackListFragment = TrackListFragment.newInstance("new", "");


                        return trackListFragment;
                    }

                case 2:
                    if (historyListFragment != null) {

                        return historyListFragment;
                    } else {
                        historyListFragment = HistoryListFragment.newInstance();
                        // Favourites loaded before the tab is first created are handed over at
                        // once; later changes arrive through onFavoriteUpdated.
                        if (favoritesTracks != null)
                            historyListFragment.setFavorite(favoritesTracks);

                        return historyListFragment;
                    }


                default:
                    // getCount reports three pages, so the pager never asks for another position.
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            Drawable iconDrawable = null;
            switch (position) {
                case 0:
                    title = getString(R.string.tab_collections);
                    iconDrawable = getResources().getDrawable(R.drawable.ic_collections);
                    break;
                case 1:
                    title = getString(R.string.tab_new);
                    iconDrawable = getResources().getDrawable(R.drawable.ic_new);
                    break;
                case 2:
                    title = getString(R.string.tab_history);
                    iconDrawable = getResources().getDrawable(R.drawable.ic_history);
                    break;
                default:
                    return "";
            }

            // Example: a title T becomes three spaces followed by T; the ImageSpan below replaces
            // only the first space with the icon, leaving two spaces as a gap.
            SpannableStringBuilder sb = new SpannableStringBuilder("   " + title); // space added before text for icon
            try {
                // Bounds from (5,5) to the intrinsic width and height inset the icon from the
                // top-left and make it five pixels smaller each way.
                iconDrawable.setBounds(5, 5, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(iconDrawable, ImageSpan.ALIGN_BASELINE);
                sb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } catch (Exception e) {
                // Any failure here, such as a missing drawable, gives the tab an empty title.
                return "";
            }


            return sb;
        }

        @Override
        public int getCount() {
            // Must match the cases handled by getItem and getPageTitle.
            return 3;
        }
    }


}
