// Stand-in for Play Billing KTX: the suspend queries, answered by the stand-in client on the main thread, as Play answers.
@file:JvmName("BillingClientKotlinKt")

package com.android.billingclient.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult {
    return withContext(Dispatchers.Main) { productDetails(params) }
}

suspend fun BillingClient.queryPurchasesAsync(params: QueryPurchasesParams): PurchasesResult {
    return withContext(Dispatchers.Main) { purchases(params) }
}
