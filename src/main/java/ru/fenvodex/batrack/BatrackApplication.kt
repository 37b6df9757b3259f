/*
 * Serves as the app's process-wide hub: it holds the injected session and wallet managers and
 * keeps the user identity, rating-prompt counters and play history in private shared preferences.
 * Listening credits and premium status all come from the wallet manager. A subscription end read
 * from response headers is stored there, and that stored value is what makes the user premium.
 * Stat pings go out through the shared request queue with empty listeners, so their results are
 * dropped. History is kept as one JSON array, and every change to it is announced by a local
 * broadcast.
 */
package ru.fenvodex.batrack

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.gson.JsonParser

import dagger.hilt.android.HiltAndroidApp

import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import javax.inject.Inject

import ru.fenvodex.batrack.data.session.SessionManager
import ru.fenvodex.batrack.data.wallet.WalletManager
import ru.fenvodex.batrack.model.Track
import ru.fenvodex.batrack.request.BJsonObjectRequest
import ru.fenvodex.batrack.util.RequestHelper

@HiltAndroidApp
class BatrackApplication : Hilt_BatrackApplication() {
    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var walletManager: WalletManager

    override fun onCreate() {
        // Must run before the managers are used, since in a Hilt app the injected fields are set
        // during super.onCreate().
        super.onCreate()
        HelperFactory.setHelper(this.applicationContext)
        // Until this runs, getInstance() returns null.
        instance = this
    }

    override fun onTerminate() {
        HelperFactory.releaseHelper()
        super.onTerminate()
    }

    /**
     * Creates the folder if it is missing. The path is returned even if mkdirs fails.
     */
    fun getFilesStorageLocation(subfolder: String): String {
        val path = this.filesDir.absolutePath + File.separator + subfolder
        val folder = File(path)

        if (!folder.exists()) {
            folder.mkdirs()
        }

        return path
    }

    /**
     * A null or unknown metric sends nothing. The play ping has no auth headers, while favorite
     * and unfavorite add the stored user id and token.
     */
    fun sendStat(metric: String?, track: Track) {
        when (metric) {
            METRIC_PLAY -> {
                val url = "https://stats-service.example/api/stat/${track.id}/play"
                val statRequest = StringRequest(
                    Request.Method.GET, url,
                    Response.Listener<String> { },
                    Response.ErrorListener { })

                RequestHelper.getInstance(this).addToRequestQueue(statRequest)
            }

            METRIC_FAVORITE -> {
                val url = "https://stats-service.example/api/stat/${track.id}/favorite"
                val statRequest = object : StringRequest(
                    Request.Method.GET,
                    url,
                    Response.Listener<String> { },
                    Response.ErrorListener { }) {
                    @Throws(AuthFailureError::class)
                    override fun getHeaders(): Map<String, String> {
                        val params = HashMap<String, String>()
                        params[REQUEST_HEADER_USER_ID] = userIdentityId.toString()
                        params[REQUEST_HEADER_TOKEN] = userToken!!
                        return params
                    }
                }

                RequestHelper.getInstance(this).addToRequestQueue(statRequest)
            }

            METRIC_UNFAVORITE -> {
                val url = "https://stats-service.example/api/stat/${track.id}/unfavorite"
                val statRequest = object : StringRequest(
                    Request.Method.GET,
                    url,
                    Response.Listener<String> { },
                    Response.ErrorListener { }) {
                    override fun getHeaders(): Map<String, String> {
                        val params = HashMap<String, String>()
                        params[REQUEST_HEADER_USER_ID] = userIdentityId.toString()
                        params[REQUEST_HEADER_TOKEN] = userToken!!
                        return params
                    }
                }

                RequestHelper.getInstance(this).addToRequestQueue(statRequest)
            }
        }
    }

    /**
     * While a subscription is active the balance is returned unchanged. Otherwise one credit is
     * taken first, so a balance of 3 returns 2. Nothing here stops it from going below zero.
     */
    fun decreaseAvailableListenings(): Int {
        if (walletManager.hasActiveSubTill() != null) {
            return walletManager.getBalance()
        }
        walletManager.addBalance(-1)
        return walletManager.getBalance()
    }

    fun increaseAvailableListenings(value: Int) {
        walletManager.addBalance(value)
    }

    val subscriptionDate: Date?
        get() = walletManager.hasActiveSubTill()

    val availableListenings: Int
        get() = walletManager.getBalance()

    /**
     * Returns 0 when no user has been stored yet.
     */
    val userIdentityId: Int
        get() = getSharedPreferences(IDENTITY_PREF, MODE_PRIVATE).getInt(ID_PREF, 0)

    val userToken: String?
        get() = getSharedPreferences(IDENTITY_PREF, MODE_PRIVATE).getString(TOKEN_PREF, "")

    /**
     * Sets the static credentials on the request class, persists the id and token for the getters
     * above, then passes the id and JWT to the session manager.
     */
    fun setUserAuth(id: Int, token: String?, jwt: String) {
        BJsonObjectRequest.setRegId(id)
        BJsonObjectRequest.setToken(token)

        val settings = getSharedPreferences(IDENTITY_PREF, MODE_PRIVATE)
        settings.edit().putInt(ID_PREF, id).apply()
        settings.edit().putString(TOKEN_PREF, token).apply()
        sessionManager.setAuth(id, jwt);
    }

    fun incOpenCount() {
        getSharedPreferences(SERVICE_PREF, MODE_PRIVATE).edit()
            .putInt(OPEN_COUNT_PREF, getOpenCount() + 1)
            .apply()
    }

    fun resetOpenCount() {
        getSharedPreferences(SERVICE_PREF, MODE_PRIVATE).edit().putInt(OPEN_COUNT_PREF, 0).apply()
    }

    fun getOpenCount(): Int {
        return getSharedPreferences(SERVICE_PREF, MODE_PRIVATE).getInt(OPEN_COUNT_PREF, 0)
    }

    fun setAskRateNeed(need: Boolean) {
        getSharedPreferences(SERVICE_PREF, MODE_PRIVATE).edit().putBoolean(NEED_ASK_RATE_PREF, need)
            .apply()
    }

    /**
     * A rated app is never prompted. Otherwise the stored flag decides, and when it is unset it is
     * saved as open count >= 5 while this call still returns false. With 5 opens, the first call
     * stores true and returns false, and the next call returns true.
     */
    fun isNeedAskRate(): Boolean {
        if (getAppRated()) {
            return false
        }
        if (getSharedPreferences(SERVICE_PREF, MODE_PRIVATE).getBoolean(
                NEED_ASK_RATE_PREF,
                false
            )
        ) {
            return true
        }
        setAskRateNeed(getOpenCount() >= 5)
        return false
    }

    fun getAppRated(): Boolean {
        return getSharedPreferences(SERVICE_PREF, MODE_PRIVATE).getBoolean(APP_IS_RATED_PREF, false)
    }

    fun setAppRated(appRated: Boolean) {
        getSharedPreferences(SERVICE_PREF, MODE_PRIVATE).edit()
            .putBoolean(APP_IS_RATED_PREF, appRated).apply()
    }

    fun isPremium(): Boolean {
        return walletManager.hasActiveSubTill() != null
    }

    /**
     * True when a subscription is active or at least one credit is left.
     */
    fun getCanPlay(): Boolean {
        return isPremium() || availableListenings > 0
    }

    /**
     * Takes the header value as Unix seconds and multiplies it by 1000 to get milliseconds, so
     * "600" becomes Date(600000). A value that is not numeric makes toLong throw.
     */
    fun parseRequestHeaders(headers: Map<String, String>) {
        // The header carries the subscription end as Unix seconds
        if (headers["X-Btrack-Subscription"] != null) {
            val subTill = headers["X-Btrack-Subscription"]!!.toLong()
            walletManager.setSubscription(Date(subTill * 1000));
        }
    }

    /**
     * Builds a new list on each read by parsing the stored JSON array. If the key is missing or
     * holds the empty string written by clearHistory, the list is empty.
     */
    val historyTracks: ArrayList<Track>
        get() {
            val historyList = ArrayList<Track>()
            val settings = getSharedPreferences(HISTORY_PREF, MODE_PRIVATE)
            if (settings != null) {
                val gson = Gson()
                val jsonParser = JsonParser()
                val historyString = settings.getString("history_tracks", null)
                if (historyString != null && historyString != "") {
                    val arrayJSON = jsonParser.parse(historyString).asJsonArray
                    for (element in arrayJSON) {
                        val track = gson.fromJson(element, Track::class.java)
                        historyList.add(track)
                    }
                }
            }

            return historyList
        }

    /**
     * Works on a fresh copy from historyTracks, so nothing changes until the whole list is written
     * back.
     */
    fun saveToHistory(track: Track) {
        val history: ArrayList<Track> = historyTracks
        // Drop everything past index 20 before adding the new entry
        for (i in history.size - 1 downTo 20) {
            if (i > 20)
                history.removeAt(i)
        }
        // Removes an earlier entry equal to this track, so a replay moves it to the front rather
        // than adding a duplicate.
        history.remove(track)
        history.add(0, track)
        val settings = getSharedPreferences(HISTORY_PREF, MODE_PRIVATE)
        settings.edit().putString("history_tracks", Gson().toJson(history)).apply()
        val intent = Intent(INTENT_ACTION_UPDATE_HISTORY)
        intent.putExtra("track", track)
        // Tells local listeners about the change, with the added track as an extra.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    fun clearHistory() {
        val settings = getSharedPreferences(HISTORY_PREF, MODE_PRIVATE)
        // Stores the empty string, which historyTracks reads back as an empty list. The broadcast
        // carries no track.
        settings.edit().putString("history_tracks", "").apply()
        val intent = Intent(INTENT_ACTION_UPDATE_HISTORY)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    companion object {
        const val INTENT_ACTION_UPDATE_HISTORY = "ru.fenvodex.batrack.history_change_notification"
        const val SUBSCRIPTION_TOPIC_NEWS = "news"
        const val HISTORY_PREF = "ru.fenvodex.batrack.pref.history"
        const val IDENTITY_PREF = "ru.fenvodex.batrack.pref.identity"
        const val SERVICE_PREF = "ru.fenvodex.batrack.pref.service"
        const val OPEN_COUNT_PREF = "open_count"
        const val NEED_ASK_RATE_PREF = "need_ask_rate"
        const val APP_IS_RATED_PREF = "app_rated"
        const val ID_PREF = "user_id"
        const val TOKEN_PREF = "auth_token"
        const val METRIC_PLAY = "play"
        const val METRIC_FAVORITE = "favorite"
        const val METRIC_UNFAVORITE = "unfavorite"
        const val REQUEST_HEADER_USER_ID = "reg"
        const val REQUEST_HEADER_TOKEN = "token"
        const val COIN_NEED_UPDATE_BROADCAST = "ru.fenvodex.batrack.COIN_NEED_UPDATE";
        const val COIN_LOW = "ru.fenvodex.batrack.COIN_LOW";

        /**
         * Set in onCreate and never cleared.
         */
        private var instance: BatrackApplication? = null

        @JvmStatic
        fun getInstance(): BatrackApplication? {
            return instance
        }
    }
}
