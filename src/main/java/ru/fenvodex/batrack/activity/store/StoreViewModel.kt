/*
 * Drives the store screen by collecting the billing connection flow and, once it reports ready
 * without an error, collecting the product and purchase flows. Product lists are turned into item
 * states sorted by price and published through uiState. Purchase lists are handed to
 * checkProcessor, whose purchaseState is exposed as it is. Three job fields hold the running
 * collectors, and each start cancels the previous job, so repeated calls keep one collector per
 * flow. Connection and product errors go to billingError, while billing-flow launch errors go to
 * logicError.
 */
package ru.fenvodex.batrack.activity.store

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.fenvodex.batrack.activity.store.check.CheckUIState
import ru.fenvodex.batrack.data.api.billing.BillingClient
import ru.fenvodex.batrack.data.billing.BillingService
import ru.fenvodex.batrack.data.wallet.WalletManager

class StoreViewModel @Inject constructor(
    var repo: BillingService,
    var client: BillingClient,
    var checkProcessor: CheckProcessor,
    var wallet: WalletManager
) : ViewModel() {
    internal var TAG = "StoreViewModel"

    internal val _uiState = MutableStateFlow(StoreUiState())
    val uiState: StateFlow<StoreUiState> = _uiState.asStateFlow()
    val purchaseState: StateFlow<CheckUIState> = checkProcessor.purchaseState

    private var fetchJob: Job? = null
    private var connectionJob: Job? = null
    private var purchaseJob: Job? = null

    /**
     * Read from the wallet on every access rather than cached, so each state copy gets the
     * wallet's current date.
     */
    val subscription: Date?
        get() {
            return wallet.hasActiveSubTill()
        }


    fun run() {
        fetchProducts()
    }

    fun fetchProducts() {
        // Shows loading, clears the last billing error and refreshes the wallet's subscription
        // date before connecting.
        // isLoading is cleared only when a product list arrives without an error.
        _uiState.update { state ->
            state.copy(isLoading = true, subTil = subscription, billingError = "")
        }

        // Cancelling all three before relaunching means a new fetch never leaves the earlier
        // product or purchase collectors running next to the new ones.
        connectionJob?.cancel()
        fetchJob?.cancel()
        purchaseJob?.cancel()
        connectionJob = viewModelScope.launch {
            // Each ready, error-free emission restarts both collectors through their own
            // cancel-and-launch. An emission with an error only sets billingError and leaves any
            // running collectors as they are.
            repo.billingConnectionFlow.collect { connectionInfo ->
                if (connectionInfo.isBillingReady && connectionInfo.errorMessage.isEmpty()) {
                    collectProductList()
                    collectPurchases()
                } else {
                    _uiState.update {
                        it.copy(
                            billingError = connectionInfo.errorMessage
                        )
                    }
                }
            }
        }
    }

    fun launchBillingFlow(activity: Activity, productId: String) {
        try {
            val preferences = activity.getPreferences(Context.MODE_PRIVATE)
            // Falls back to 0 when this activity's private preferences hold no "userID".
            val userId = preferences.getInt("userID", 0)
            repo.launchBillingFlow(activity, productId, userId)
        } catch (e: Exception) {
            Log.e(TAG, "launchBillingFlow: ", e)
            // Launch failures go to logicError, kept separate from the connection and product
            // billingError.
            _uiState.update {
                it.copy(logicError = e.message ?: "Unknown error")
            }
        }
    }

    fun collectProductList() {
        fetchJob?.cancel()

        fetchJob = viewModelScope.launch {
            Log.d(TAG, "collectProductList")
            repo.productsFlow.collect { productListInfo ->
                Log.d(TAG, "collectProductList: $productListInfo")
                // An error only replaces billingError. The previous product list, subscription and
                // isLoading stay as they were.
                if (productListInfo.errorMessage.isNotEmpty()) {
                    _uiState.update {
                        it.copy(
                            billingError = productListInfo.errorMessage
                        )
                    }
                } else {
                    Log.d(TAG, "fetchProducts: $productListInfo")
                    val consumables = mutableListOf<StoreItemUiState>()

                    for (inAppItem in productListInfo.consumable) {
                        val uiState = StoreItemUiState(
                            id = inAppItem.productId,
                            title = inAppItem.name,
                            price = inAppItem.formattedPrice
                        )
                        consumables.add(uiState)
                    }
                    // Ordered by price, highest first
                    consumables.sortByDescending { item ->
                        productListInfo.consumable.first { it.productId == item.id }.priceAmountMicros }


                    // If the list has no subscription, sub keeps the default field values of
                    // StoreItemUiState.
                    val sub = StoreItemUiState()
                    productListInfo.subscription?.let { subscription ->
                        sub.id = subscription.productId
                        sub.title = subscription.name
                        sub.price = subscription.formattedPrice
                    }
                    // The wallet's date is read again here, so it picks up any change made since
                    // loading began.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            subTil = this@StoreViewModel.subscription,
                            productList = consumables,
                            subscription = sub
                        )
                    }

                }
            }
        }
        // Asks the repository to reload products. The result arrives through productsFlow in the
        // collector launched above.
        repo.updateProductList()
    }

    fun collectPurchases() {
        purchaseJob?.cancel()

        purchaseJob = viewModelScope.launch {
            Log.d(TAG, "purchase flow: start collect purchases")
            repo.purchaseFlow.collect {
                Log.d(TAG, "get new purchases: $it")
                // Each emitted list is passed whole to the processor, and its outcome shows up in
                // purchaseState.
                checkProcessor.process(it.list)
            }
        }
        // Asks the repository to reload purchases, which the collector above forwards to
        // checkProcessor.
        repo.updatePurchases()
    }

    fun onPurchaseNext(view: View) {
        // The call runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            checkProcessor.processNextPurchase()
        }
    }
}
