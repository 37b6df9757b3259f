/*
 * Base activity that, while it is in the foreground, answers a local COIN_LOW broadcast with a
 * dialog offering a rewarded video or a trip to StoreActivity. The receiver is registered in
 * onCreate and removed in onDestroy, and isActivityActive, set by onResume and onPause, filters
 * the broadcasts. Each broadcast starts a new ad load, so an ad may be ready by the time the user
 * taps. If the user taps first, needToShowAdd and the flipper's loading child defer the show until
 * onAdLoaded. The reward amount is credited through the application.
 */
package ru.fenvodex.batrack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import ru.fenvodex.batrack.activity.store.StoreActivity;
import ru.fenvodex.batrack.util.AnswersUtil;

public abstract class RewardedVideoActivity extends AppCompatActivity {

    private LinearLayout coinDialogLayout;
    private RewardedAd rewardedVideoAd;
    /**
     * Set when the user asked for the video before any ad had loaded; onAdLoaded reads it to start
     * playback on its own, and it is cleared when playback starts or a new dialog opens.
     */
    private Boolean needToShowAdd = false;
    /**
     * True only between onResume and onPause.
     */
    private Boolean isActivityActive = false;
    /**
     * Built on the first broadcast and reused for every later one.
     */
    private AlertDialog lowCoinDialog;
    private NeedCoinLowDialogReceiver needCoinLowDialogReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BatrackApplication.COIN_LOW);
        needCoinLowDialogReceiver = new NeedCoinLowDialogReceiver();
        // Only broadcasts sent inside this process through LocalBroadcastManager reach the
        // receiver, and it stays registered until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(needCoinLowDialogReceiver, intentFilter);

    }

    @Override
    protected void onResume() {
        isActivityActive = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isActivityActive = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(needCoinLowDialogReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(needCoinLowDialogReceiver);
        }
    }

    private class NeedCoinLowDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast that arrives while the activity is paused is dropped rather than queued,
            // so an activity lower in the stack never pops the dialog.
            if (!isActivityActive) {
                return;
            }
            initRewardedVideo();
            // Cancels a pending request left by an earlier dialog, so a late load does not start a
            // video nobody asked for.
            needToShowAdd = false;
            if (lowCoinDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RewardedVideoActivity.this);
                // getCoinDialogLayout also stores coinDialogLayout, which showDialogAddLoading
                // later needs.
                builder.setView(getCoinDialogLayout())
                        .setTitle(R.string.low_coin_title)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                lowCoinDialog = builder.create();
            }
            // Resets the flipper to child 0, because the reused dialog may have been closed while
            // it showed the loading child.
            showDialogAddLoading(false);
            lowCoinDialog.show();
        }
    }

    private void initRewardedVideo() {
        Log.d("advert", "initRewardedVideo");
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this,getString(R.string.reward_add_id),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        super.onAdLoaded(rewardedAd);
                        // A later load overwrites any ad that is still unused.
                        rewardedVideoAd = rewardedAd;
                        // The user already tapped and is seeing the loading child, so play now.
                        if(needToShowAdd){
                            showRewarderVideo();
                        }
                        Log.d("advert", "loaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // With no ad held, the next tap takes the waiting branch until a later
                        // load succeeds.
                        rewardedVideoAd = null;
                        Log.d("advert", "onAdFailedToLoad: "+loadAdError);
                    }
                });
    }

    public void showRewarderVideo(){
        if(rewardedVideoAd != null){
            // Cleared before playback so that the load callback cannot start a second video.
            needToShowAdd = false;
            rewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    // An ad shows once; the next tap waits for the next load.
                    rewardedVideoAd = null;
                    AnswersUtil.logVideoAdvStart();
                    Log.d("advert", "onAdShowedFullScreenContent");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    Log.d("advert", "onAdDismissedFullScreenContent");
                    // The dialog is hidden after the video closes, whether or not the reward was
                    // earned.
                    if (lowCoinDialog != null && lowCoinDialog.isShowing()) {
                        lowCoinDialog.hide();
                    }
                }
            });
            rewardedVideoAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    ((BatrackApplication) getApplication()).increaseAvailableListenings(rewardItem.getAmount());
                    // The amount is appended to the label. For example, an amount of 5 adds 5
                    // listenings and shows the label followed by 5.
                    Toast.makeText(RewardedVideoActivity.this, getString(R.string.rewarded_label)+rewardItem.getAmount(), Toast.LENGTH_LONG).show();
                    AnswersUtil.logVideoAdvWatched();
                    Log.d("advert", "onUserEarnedReward");
                }
            });
        }else {
            showDialogAddLoading(true);
            // Child 1 of the flipper stays up until onAdLoaded sees this flag and shows the video.
            needToShowAdd = true;
        }
    }

    private View getCoinDialogLayout(){
        // Each call inflates a new layout and replaces the stored one. The dialog only calls it
        // once, when the dialog is first built.
        coinDialogLayout = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.dialog_low_coin, null);
        Button btn = coinDialogLayout.findViewById(R.id.show_add);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewarderVideo();
            }
        });
        Button buyCoinsBtn = coinDialogLayout.findViewById(R.id.buy_coins);
        buyCoinsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(RewardedVideoActivity.this, StoreActivity.class);
                startActivity(intent);
            }
        });
        return coinDialogLayout;
    }

    /**
     * Does nothing until the dialog layout exists. Child 0 is the idle state and child 1 the
     * waiting state.
     */
    private void showDialogAddLoading(boolean loading){
        if(coinDialogLayout != null) {
            ViewFlipper btnFlipper = coinDialogLayout.findViewById(R.id.show_add_btn_flipper);
            if (loading) {
                btnFlipper.setDisplayedChild(1);
            } else {
                btnFlipper.setDisplayedChild(0);
            }
        }
    }
}
