/*
 * Stores the listening balance and a subscription end time in one private preferences file, and
 * exposes them through the WalletManager interface. Every setter sends COIN_NEED_UPDATE_BROADCAST
 * locally so listeners can refresh. Adding coins also pushes the new total to the balance Client
 * on the injected scope. The subscription end is kept in whole seconds and turned back into a Date
 * when read.
 */
package ru.fenvodex.batrack.data.wallet

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.core.content.edit
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.Date

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import ru.fenvodex.batrack.data.api.balance.Client

const val COIN_PREF = "wallet"
const val AVAILABLE_LISTENINGS_PREF = "AVAILABLE_LISTENINGS_PREF"
const val USER_SUB_DATE_PREF = "premium"

const val COIN_NEED_UPDATE_BROADCAST = "ru.fenvodex.batrack.COIN_NEED_UPDATE"

@Singleton
class Manager @Inject constructor(
    @ApplicationContext val context: Context,
    var api: Client,
    private var defaultScope: CoroutineScope,
) : WalletManager {

    val TAG = "Manager"

    fun getAvailableListening(): Int {
        val prefs = context.getSharedPreferences(COIN_PREF, Context.MODE_PRIVATE)
        // With nothing stored yet, the balance starts at 10.
        return prefs.getInt(AVAILABLE_LISTENINGS_PREF, 10)
    }

    fun setAvailableListening(value: Int) {
        val prefs = context.getSharedPreferences(COIN_PREF, Context.MODE_PRIVATE)
        prefs.edit {
            putInt(AVAILABLE_LISTENINGS_PREF, value)
        }
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        localBroadcastManager.sendBroadcast(Intent(COIN_NEED_UPDATE_BROADCAST))
    }

    fun getSubscriptionDate(): Date {
        val prefs = context.getSharedPreferences(COIN_PREF, Context.MODE_PRIVATE)
        // Stored in seconds
        val timestamp = prefs.getLong(USER_SUB_DATE_PREF, 0) * 1000
        return Date(timestamp)
    }

    fun setSubscriptionDate(subDate: Date) {
        val prefs = context.getSharedPreferences(COIN_PREF, Context.MODE_PRIVATE)
        prefs.edit {
            // Milliseconds are dropped by integer division, so 1_700_000_000_999 ms is stored as
            // 1_700_000_000.
            putLong(USER_SUB_DATE_PREF, subDate.time  / 1000)
        }
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        localBroadcastManager.sendBroadcast(Intent(COIN_NEED_UPDATE_BROADCAST))
    }

    override fun addBalance(coins: Int) {
        // The balance is read again after writing, so with 10 stored and coins = 5, the value 15
        // is both saved and sent.
        setAvailableListening(getAvailableListening() + coins)
        syncBalance(getAvailableListening())
    }

    override fun setSubscription(till: Date) {
        Log.i(TAG, "setSubscription: $till")
        setSubscriptionDate(till)
    }

    fun syncBalance(coins: Int) {
        // This returns without waiting. A failed submit is only logged, and the local balance
        // stays as already saved.
        defaultScope.launch {
            try {
                api.submit(coins)
            } catch (e: Exception) {
                Log.e(TAG, "syncBalance: ${e.message}")
            }
        }
    }


    override fun hasActiveSubTill(): Date? {
        val subDate = getSubscriptionDate()
        // An unset value reads as 0 seconds, which gives Date(0), a time in the past, so the
        // result is null.
        return if (subDate.before(Date())) {
            null
        } else {
            Log.i(TAG, "hasActiveSubTill: $subDate")
            subDate
        }
    }

    override fun getBalance(): Int {
        Log.i(TAG, "getBalance: ${getAvailableListening()}")
        return getAvailableListening()
    }
}
