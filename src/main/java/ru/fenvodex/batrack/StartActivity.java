/*
 * Splash screen that runs a chain of startup steps and then opens NavDrawerFragmentActivity.
 * onStart initializes Mobile Ads, and its callback reads the advertising id on a background
 * thread. The server registration GET request follows, carrying stored credentials, then a Remote
 * Config fetch, then the main screen. Each step updates the loading text, and a server error or a
 * failed fetch still moves the chain on. onCreate also syncs the news topic subscription, starts
 * BalanceService and credits any "coins" extra from the launch intent.
 */
package ru.fenvodex.batrack;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

import ru.fenvodex.batrack.request.BJsonObjectRequest;
import ru.fenvodex.batrack.service.BalanceService;
import ru.fenvodex.batrack.util.RequestHelper;

public class StartActivity extends Activity implements PurchasesUpdatedListener {

    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private final String adv_id = null;
    private BillingClient mBillingClient;
    private TextView loadingText;

    public static final String TAG = StartActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        checkNotificationSubscriptions();
        loadingText = findViewById(R.id.loading_text);
        startService(new Intent(StartActivity.this, BalanceService.class));
        // A recreated screen (savedInstanceState set) has already added the coins.
        if (savedInstanceState == null && getIntent().getExtras() != null) {
            // Every extra is visited, but only the "coins" key has an effect.
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                if(key.equals("coins") && value != null){
                    // The value is parsed from its string form, so "5" gives 5, while a
                    // non-numeric value throws NumberFormatException.
                    Integer coins = Integer.valueOf(value.toString());
                    ((BatrackApplication) getApplication()).increaseAvailableListenings(coins);
                    Toast.makeText(this, getString(R.string.rewarded_label)+ coins, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void initAdds() {
        setLoadingText(R.string.start_register);
        MobileAds.initialize(this, status -> {
            Log.d("advert", "MobileAds initialize: "+status);
            // The advertising id lookup begins only after Mobile Ads reports that it has
            // initialized.
            getAddId();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to this screen before it finishes starts the chain
        // again.
        initAdds();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void startMainActivity(){
        ((BatrackApplication) getApplication()).incOpenCount();
        Intent i = new Intent(StartActivity.this, NavDrawerFragmentActivity.class);
        startActivity(i);
        // finish removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    private void getAddId(){
        setLoadingText(R.string.start_register);
        new AsyncTask<Void, Void, String>(){

            @Override
            protected String doInBackground(Void... params) {
                try {
                    // A blocking call to Play services, which is why it runs in doInBackground.
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(StartActivity.this);
                    String id = adInfo.getId();
                    adInfo.isLimitAdTrackingEnabled();
                    return id;
                } catch (IOException e) {
                    // Error connecting to Google Play services.
                } catch (GooglePlayServicesNotAvailableException e) {
                    // Google Play services is not available entirely.

                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
                // Every failure returns an empty string. It is not null, so
                // sendRegistrationToServer still appends it as adv_id.
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Reads the stored credentials on the UI thread. The checks below treat 0 and null
                // as none stored.
                int user_identity_id = ((BatrackApplication) getApplication()).getUserIdentityId();
                String token = ((BatrackApplication) getApplication()).getUserToken();
                sendRegistrationToServer(user_identity_id, token, result);
            }
        }.execute();

    }

    private void sendRegistrationToServer(int user_identity_id, String token, String adv_id) {
        setLoadingText(R.string.start_login);
        Uri.Builder urlBuilder = Uri.parse("https://service.example/api/register").buildUpon();
        // user_identity_id - идентификатор пользователя, полученный при регистрации
        if(user_identity_id != 0){
            BJsonObjectRequest.setRegId(user_identity_id);
        }
        // token - токен пользователя, полученный при регистрации
        if(token != null){
            BJsonObjectRequest.setToken(token);
        }
        // adv_id - рекламный id
        if(adv_id != null) {
            urlBuilder.appendQueryParameter("adv_id", adv_id);
        }
        // getToken is asynchronous. isSuccessful is true only if the task has already finished at
        // this moment, otherwise push_token is left out of the URL.
        Task<String> result = FirebaseMessaging.getInstance().getToken();
        if(result.isSuccessful())
            urlBuilder.appendQueryParameter("push_token", result.getResult());
        BJsonObjectRequest jsObjRequest = new BJsonObjectRequest
                (Request.Method.GET, urlBuilder.build().toString(), new Response.Listener<BJsonObjectRequest.ResponseM>() {
                    @Override
                    public void onResponse(BJsonObjectRequest.ResponseM responseData) {
                        // These locals shadow the method parameters and hold the server's reply.
                        int user_identity_id = 0;
                        String token = null, jwt = null;
                        try {
                            // A missing key throws JSONException and skips the storing below, but
                            // the chain still goes on.
                            user_identity_id = responseData.jsonObject.getInt("id");
                            token = responseData.jsonObject.getString("token");
                            jwt = responseData.jsonObject.getString("jwt");
                            ((BatrackApplication) getApplication()).setUserAuth(user_identity_id, token, jwt);
                            ((BatrackApplication) getApplication()).parseRequestHeaders(responseData.headers);
                            ((BatrackApplication) getApplication()).parseRequestHeaders(responseData.headers);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Success and failure both continue to Remote Config, so startup never
                        // stops at the server step.
                        proccesWithRemoteConfig();

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        proccesWithRemoteConfig();
                    }
                });
        // Add the request to the RequestQueue.
        jsObjRequest.setTag(TAG);
        RequestHelper.getInstance(this).addToRequestQueue(jsObjRequest);
    }

    public void checkNotificationSubscriptions() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // подписку на новости отслеживаем в настройках
        boolean subscribed = prefs.getBoolean(SettingsActivity.KEY_SUBSCRIBE_NEWS, true);
        // With the default of true, the app stays subscribed unless the user turned the setting
        // off.
        if (subscribed) {
            FirebaseMessaging.getInstance().subscribeToTopic(BatrackApplication.SUBSCRIPTION_TOPIC_NEWS);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(BatrackApplication.SUBSCRIPTION_TOPIC_NEWS);
        }
    }

    public void proccesWithRemoteConfig(){
        // The server reply can arrive after the activity is gone. Returning here means no main
        // screen is started from a destroyed activity.
        if(isDestroyed()){
            return;
        }
        setLoadingText(R.string.start_config);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // A cache expiration of 0 seconds forces a fetch from the server instead of using cached
        // values.
        mFirebaseRemoteConfig.fetch(0)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Once the config is successfully fetched it must be activated before newly fetched
                            // values are returned.
                            mFirebaseRemoteConfig.activate();
                        }
                        // Runs whether or not the fetch succeeded. The defaults set above apply
                        // when it failed.
                        startMainActivity();
                    }
                });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

    }

    public void setLoadingText(int idLabel){
        // Guards against calls made before the view has been bound.
        if(loadingText != null) {
            loadingText.setText(idLabel);
        }
    }
}
