/*
 * Verifies queued purchases one at a time through the billing client and credits the wallet with
 * whatever each verification grants. process appends a batch to a first-in-first-out queue but
 * handles only its head, so each later purchase needs its own processNextPurchase call, typically
 * made once an observer sees a finished state. Progress is published through purchaseState as
 * VERIFYING, then ERROR or DONE, and IDLE once the queue is drained.
 */
package ru.fenvodex.batrack.activity.store

import android.util.Log
import java.util.Date
import java.util.LinkedList
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.fenvodex.batrack.activity.store.check.CheckUIState
import ru.fenvodex.batrack.activity.store.check.PurchaseState
import ru.fenvodex.batrack.data.api.billing.BillingClient
import ru.fenvodex.batrack.data.billing.impl.Purchase
import ru.fenvodex.batrack.data.wallet.WalletManager

class CheckProcessor @Inject constructor(
    var client: BillingClient,
    var balanceManager: WalletManager
) {
    private val _purchaseState = MutableStateFlow(CheckUIState())
    val purchaseState: StateFlow<CheckUIState> = _purchaseState.asStateFlow()

    /**
     * Purchases awaiting verification, taken from the head by poll.
     */
    private val purchaseQueue = LinkedList<Purchase>()

    suspend fun process(purchases: List<Purchase>) {
        // An empty batch changes neither the queue nor the published state.
        if (purchases.isEmpty()) return
        purchaseQueue.addAll(purchases)

        processNextPurchase()
    }

    suspend fun processNextPurchase() {
        purchaseQueue.poll()?.let { purchase ->
                processPurchase(purchase)
        } ?: run {
            // This branch runs only when the queue is empty, because processPurchase returns Unit
            // and so never triggers the elvis fallback.
            _purchaseState.emit(CheckUIState(PurchaseState.IDLE))
        }
    }

    private suspend fun processPurchase(purchase: Purchase) {
            _purchaseState.emit(CheckUIState(PurchaseState.VERIFYING))
            val res = client.verify(
                purchase.productId,
                purchase.purchaseToken,
                purchase.isSubscription
            )

            if (res.error != null) {
                _purchaseState.emit(CheckUIState(PurchaseState.ERROR, error = res.error!!))
                return
            }
            // One result can grant both coins and a subscription, which emits DONE twice; if it
            // grants neither, nothing is emitted after VERIFYING.
            if(res.grantedScore > 0) {
                balanceManager.addBalance(res.grantedScore)
                _purchaseState.emit(CheckUIState(PurchaseState.DONE, coins = res.grantedScore))
            }
            if(res.grantedSubTill > 0) {
                Log.i("Manager", "subscription till: "+res.grantedSubTill)
                // grantedSubTill is in seconds
                var date = Date(res.grantedSubTill.toLong()*1000);
                balanceManager.setSubscription(date)
                _purchaseState.emit(CheckUIState(PurchaseState.DONE, subscriptionTill = date))
            }
    }
}
