/*
 * Declares the billing contract the app codes against: the connection status is a StateFlow, so a
 * new collector gets the latest value at once, while products and purchases arrive on SharedFlows.
 */
package ru.fenvodex.batrack.data.billing

import android.app.Activity
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import ru.fenvodex.batrack.data.billing.impl.BillingRepositoryImpl
import ru.fenvodex.batrack.data.billing.impl.BillingStatus
import ru.fenvodex.batrack.data.billing.impl.PurchaseState
import ru.fenvodex.batrack.data.billing.impl.StoreItems

interface BillingService {

    val billingConnectionFlow: StateFlow<BillingStatus>
    val productsFlow: SharedFlow<StoreItems>
    val purchaseFlow: SharedFlow<PurchaseState>
    fun updateProductList()
    fun updatePurchases()
    @Throws(BillingRepositoryImpl.BillingException::class)
    fun launchBillingFlow(activity: Activity, sku: String, userID: Int)
}
