/*
 * Interface for purchase verification, bound to the Retrofit-backed client through Dagger.
 */
package ru.fenvodex.batrack.data.api.billing

import ru.fenvodex.batrack.data.api.billing.model.VerifyResponse

interface BillingClient {
    suspend fun verify(sku: String, token: String, isSub: Boolean): VerifyResponse
}
