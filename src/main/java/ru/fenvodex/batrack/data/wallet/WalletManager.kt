/*
 * Wallet operations for balance changes, subscription end and the active-subscription check.
 */
package ru.fenvodex.batrack.data.wallet

import java.util.Date

interface WalletManager {
    fun addBalance(coins: Int)
    fun setSubscription(till: Date)
    fun hasActiveSubTill(): Date?
    fun getBalance(): Int
}
