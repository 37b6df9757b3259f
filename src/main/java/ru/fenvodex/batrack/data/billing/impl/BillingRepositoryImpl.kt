/*
 * Wraps the Play Billing client behind BillingService and turns its callbacks and suspend queries
 * into three flows for the rest of the app. The constructor builds the client and starts the
 * connection, and the result of that connection lands on billingConnectionFlow. updateProductList
 * fetches in-app and subscription details, caches them by product id and emits StoreItems on
 * productsFlow. launchBillingFlow reads that cache, so it works only for SKUs loaded by an earlier
 * updateProductList. Purchase results, whether from a launched flow or from updatePurchases, pass
 * through onPurchasesUpdated and come out on purchaseFlow, with every emission launched in the
 * injected defaultScope.
 */
package ru.fenvodex.batrack.data.billing.impl

import android.app.Activity
import android.content.Context
import android.util.Log

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

import ru.fenvodex.batrack.data.billing.BillingService

private const val TAG = "BillingRepositoryImpl"

/**
 * The instance registers itself as both the purchase listener and the connection listener, so one
 * object receives every client callback.
 */
class BillingRepositoryImpl @Inject constructor (
    context: Context,
    private val defaultScope: CoroutineScope,
    knownInappSKUs: Array<String>?,
    knownSubscriptionSKUs: Array<String>?
) : PurchasesUpdatedListener, BillingClientStateListener, BillingService {

    /**
     * _productsFlow and _purchaseFlow are SharedFlows with no replay, so a value emitted while
     * nobody collects is dropped; collectors should subscribe before calling the update methods.
     */
    private val _productsFlow = MutableSharedFlow<StoreItems>()
    /**
     * Holds a default BillingStatus until onBillingSetupFinished replaces it, and a new collector
     * immediately receives the latest status.
     */
    private val _billingConnectionFlow = MutableStateFlow(BillingStatus())
    private val _purchaseFlow = MutableSharedFlow<PurchaseState>()

    /**
     * Keyed by productId and holding both in-app and subscription details, this map is written by
     * getProducts and getSubs and read by launchBillingFlow; reloading a product overwrites its
     * entry.
     */
    private val knownProductDetails = HashMap<String, ProductDetails>()

    override val productsFlow: SharedFlow<StoreItems> = _productsFlow.asSharedFlow()
    override val billingConnectionFlow: StateFlow<BillingStatus> = _billingConnectionFlow.asStateFlow()
    override val purchaseFlow: SharedFlow<PurchaseState> = _purchaseFlow.asSharedFlow()

    /**
     * These lists decide which ids are queried, and knownSubscriptionSKUs also decides which
     * purchased ids isSubscription flags; a null constructor array becomes an empty list.
     */
    private val knownInappSKUs: MutableList<String>
    private val knownSubscriptionSKUs: MutableList<String>

    private val billingClient: BillingClient

    init {
        this.knownInappSKUs = knownInappSKUs?.toMutableList() ?: mutableListOf()
        this.knownSubscriptionSKUs = knownSubscriptionSKUs?.toMutableList() ?: mutableListOf()

        billingClient = BillingClient
            .newBuilder(context)
            .setListener(this)
            .enablePendingPurchases()
            .build()

        // The outcome of this connection attempt arrives later in onBillingSetupFinished.
        billingClient.startConnection(this)
    }

    /**
     * Checks only membership in the configured list, not the type the store reports, so an id
     * missing from knownSubscriptionSKUs reads as false.
     */
    private fun isSubscription(sku: String): Boolean {
        return knownSubscriptionSKUs.contains(sku)
    }

    /**
     * A store Purchase can cover several products, so it fans out: products [a, b] with token t
     * yield two entries, (a, t) and (b, t), sharing the token.
     */
    private fun purchaseAdapter(input: Purchase): List<ru.fenvodex.batrack.data.billing.impl.Purchase> {
        val output = mutableListOf<ru.fenvodex.batrack.data.billing.impl.Purchase>()
        for (p in input.products) {
            output.add(
                ru.fenvodex.batrack.data.billing.impl.Purchase(
                    p,
                    input.purchaseToken,
                    isSubscription(p)
                )
            )
        }
        return output
    }

    private fun productAdapter(input: ProductDetails): ProductData {
        return ProductData().apply {
            productId = input.productId
            name = input.name
            description = input.description

            // Prices are set only when a one-time offer exists; otherwise the fields keep
            // ProductData defaults. Amounts are in millionths, so 1.99 is 1990000.
            input.oneTimePurchaseOfferDetails?.let { offer ->
                formattedPrice = offer.formattedPrice
                priceAmountMicros = offer.priceAmountMicros
            }
        }
    }

    private fun subscriptionAdapter(input: ProductDetails): SubscriptionData {
        return SubscriptionData().apply {
            productId = input.productId
            name = input.name

            // Reads the first pricing phase of the first offer, so the reported price is whatever
            // that phase holds.
            input.subscriptionOfferDetails?.let { offer ->
                formattedPrice =
                    offer[0].pricingPhases.pricingPhaseList[0].formattedPrice
                priceAmountMicros =
                    offer[0].pricingPhases.pricingPhaseList[0].priceAmountMicros
            }
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        Log.i(TAG, "purchase flow: onPurchasesUpdated: $billingResult $purchases")
        val responseCode = billingResult.responseCode
        // OK with a list goes to processPurchaseList; the other codes emit an error state, with
        // DEVELOPER_ERROR and any unlisted code both mapped to UNDEFINED_ERROR. updatePurchases
        // also calls this directly with query results.
        when (responseCode) {
            BillingResponseCode.OK -> {
                if(purchases != null)
                    processPurchaseList(purchases)
                else
                    Log.d(TAG, "purchase flow: Null Purchase List Returned from OK response!")
            }
            BillingResponseCode.USER_CANCELED -> {
                Log.i(
                    TAG,
                    "purchase flow: onPurchasesUpdated: User canceled the purchase"
                )
                processPurchaseError(PurchaseStateCode.USER_CANCELED)
            }
            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Log.i(TAG, "purchase flow: onPurchasesUpdated: The user already owns this item")
                processPurchaseError(PurchaseStateCode.ITEM_ALREADY_OWNED)
            }
            BillingResponseCode.DEVELOPER_ERROR -> {
                Log.e(TAG,
                    "purchase flow: onPurchasesUpdated: Developer error means that Google Play " +
                            "does not recognize the configuration. If you are just getting started, " +
                            "make sure you have configured the application correctly in the " +
                            "Google Play Console. The SKU product ID must match and the APK you " +
                            "are using must be signed with release keys."
                )
                processPurchaseError(PurchaseStateCode.UNDEFINED_ERROR)
            }
            else -> {
                Log.d(TAG, "purchase flow: BillingResult [" + billingResult.responseCode + "]: " + billingResult.debugMessage)
                processPurchaseError(PurchaseStateCode.UNDEFINED_ERROR)
            }
        }
    }

    /**
     * Emits an empty purchase list with the code; no caller here passes errorMsg, so it stays
     * empty.
     */
    private fun processPurchaseError(errorCode : PurchaseStateCode, errorMsg : String = "") {
        defaultScope.launch {
            _purchaseFlow.emit(PurchaseState(listOf(), errorCode, errorMsg))
        }
    }

    private fun processPurchaseList(list: MutableList<Purchase>) {
        defaultScope.launch {
            val outputList = mutableListOf<ru.fenvodex.batrack.data.billing.impl.Purchase>()

            for (purchase in list) {

                // already acknowledged
                if (purchase.isAcknowledged) {
                    continue
                }

                outputList.addAll(purchaseAdapter(purchase))
            }

            // Emits even when every purchase was skipped, giving an empty list. For example, two
            // purchases with one already acknowledged yield only the other's products.
            _purchaseFlow.emit(PurchaseState(outputList))
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Log.d(TAG, "onBillingSetupFinished: $responseCode $debugMessage")

        // Built fresh each time, so a success clears any earlier error message and a failure
        // leaves isBillingReady false.
        val status = BillingStatus(isBillingReady = false, errorMessage = "")
        if (billingResult.responseCode == BillingResponseCode.OK) {
            status.isBillingReady = true
        }
        else {
            status.errorMessage = debugMessage
        }

        defaultScope.launch {
            _billingConnectionFlow.emit(status)
        }
    }

    override fun onBillingServiceDisconnected() {
    }

    /**
     * Two independent coroutines each emit their own PurchaseState, so a collector sees one for
     * in-app and one for subscriptions, in no fixed order. Only unacknowledged owned purchases
     * show up in them.
     */
    override fun updatePurchases() {
        defaultScope.launch {
            val inappResultHolder = billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
            )

            onPurchasesUpdated(
                inappResultHolder.billingResult,
                inappResultHolder.purchasesList
            )

        }

        defaultScope.launch {
            val subsResultHolder = billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            )

            onPurchasesUpdated(
                subsResultHolder.billingResult,
                subsResultHolder.purchasesList
            )
        }
    }

    /**
     * Queries in-app products and subscriptions and emits them, or the error message on failure.
     */
    override fun updateProductList() {
        defaultScope.launch {
            try {
                // getProducts runs before getSubs, and if it throws, getSubs is never called and
                // the catch block emits the error.
                val productList: java.util.ArrayList<ProductData> = getProducts()
                val subscriptionList = getSubs()

                val items = StoreItems(productList)
                // Only the first subscription is kept, so [s1, s2] yields s1; with an empty list
                // the field keeps its default.
                if (subscriptionList.isNotEmpty())
                    items.subscription = subscriptionList[0]

                _productsFlow.emit(items)
            } catch (e: Exception) {
                // Catches every exception, including the BillingException thrown on a non-OK
                // response, and turns it into an error-only StoreItems.
                val items = StoreItems(errorMessage = e.message ?: "unknown error")
                _productsFlow.emit(items)
            }
        }
    }

    @Throws(BillingException::class)
    private suspend fun getProducts(): ArrayList<ProductData> {
        // Builds one query entry per configured in-app id.
        val pList = ArrayList<QueryProductDetailsParams.Product>()
        for (sku in knownInappSKUs) {
            pList.add(
                QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(
                    BillingClient.ProductType.INAPP).build()
            )
        }
        val queryProductDetailsParamsBuilder = QueryProductDetailsParams.newBuilder()
        queryProductDetailsParamsBuilder.setProductList(pList)

        // The query runs on Dispatchers.IO, and the coroutine suspends until the details result
        // returns.
        val productDetailsResult = withContext(Dispatchers.IO) {
            val queryProductDetailsParams = queryProductDetailsParamsBuilder.build()
            billingClient.queryProductDetails(queryProductDetailsParams)
        }

        val productList = ArrayList<ProductData>()
        // A non-OK response throws with the client's debug message before any details are read, so
        // the cache is left unchanged.
        if (productDetailsResult.billingResult.responseCode != BillingResponseCode.OK) {
            throw BillingException(productDetailsResult.billingResult.debugMessage)
        }
        // A null details list produces an empty result rather than an error.
        if (productDetailsResult.productDetailsList != null) {
            for (detail in productDetailsResult.productDetailsList!!) {
                // Only INAPP details become ProductData, while every returned detail still goes
                // into the cache.
                if (detail.productType == BillingClient.ProductType.INAPP) {
                    productList.add(productAdapter(detail))
                }

                // regardless of subscription/product, update the local map
                knownProductDetails[detail.productId] = detail
            }
        }
        return productList
    }

    @Throws(BillingException::class)
    private suspend fun getSubs(): ArrayList<SubscriptionData> {

        // Mirrors getProducts for subscription ids, and a non-OK response throws in the same way.
        val pList = ArrayList<QueryProductDetailsParams.Product>()
        for (sku in knownSubscriptionSKUs) {
            pList.add(
                QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(
                    BillingClient.ProductType.SUBS).build()
            )
        }
        val queryProductDetailsParamsBuilder = QueryProductDetailsParams.newBuilder()
        queryProductDetailsParamsBuilder.setProductList(pList)

        val productDetailsResult = withContext(Dispatchers.IO) {
            val queryProductDetailsParams = queryProductDetailsParamsBuilder.build()
            billingClient.queryProductDetails(queryProductDetailsParams)
        }

        val subList = ArrayList<SubscriptionData>()
        if (productDetailsResult.billingResult.responseCode != BillingResponseCode.OK) {
            throw BillingException(productDetailsResult.billingResult.debugMessage)
        }
        if (productDetailsResult.productDetailsList != null) {
            for (detail in productDetailsResult.productDetailsList!!) {
                // Only SUBS details are converted here, though all returned details are cached.
                if(detail.productType == BillingClient.ProductType.SUBS) {
                    subList.add(subscriptionAdapter(detail))
                }

                // regardless of subscription/product, update the local map
                knownProductDetails[detail.productId] = detail
            }
        }
        return subList
    }

    /**
     * Carries the client's debug message or an unknown-sku text. updateProductList turns it into
     * errorMessage, while launchBillingFlow lets it reach its caller.
     */
    class BillingException(message: String) : Exception(message)

    /**
     * @param activity : android activity from which the flow will be launched
     * @param sku : SKU to buy
     * @param userID : The userID for the purchase, passed as the obfuscated account id.
     */
    override fun launchBillingFlow(
        activity: Activity,
        sku: String,
        userID: Int
    ) {
        /**
         * Requires an earlier successful updateProductList that returned this sku; otherwise the
         * else branch throws.
         */
        val productDetails = knownProductDetails[sku]
        if (productDetails != null) {
            val paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
            // Subscriptions need an offer token, and the first offer's token is used; in-app
            // products set none.
            if (productDetails.productType == BillingClient.ProductType.SUBS) {
                productDetails.subscriptionOfferDetails?.let {
                    paramsBuilder.setOfferToken(it[0].offerToken)
                }
            }

            val productDetailsParamsList = listOf(paramsBuilder.build())
            // The account id is the decimal form of userID, so 42 becomes "42".
            val billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(
                productDetailsParamsList).setObfuscatedAccountId(userID.toString()).build()

            // The returned BillingResult is ignored; the outcome of the purchase arrives later
            // through onPurchasesUpdated on purchaseFlow.
            billingClient.launchBillingFlow(activity, billingFlowParams)
        } else {
            throw BillingException("unknown sku $sku")
        }
    }
}
