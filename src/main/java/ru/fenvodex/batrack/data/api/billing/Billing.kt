/*
 * Retrofit declaration of the purchase verification endpoint: one suspending POST that takes a
 * verify request and returns the raw response.
 */
package ru.fenvodex.batrack.data.api.billing

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

import ru.fenvodex.batrack.data.api.billing.model.VerifyRequest
import ru.fenvodex.batrack.data.api.billing.model.VerifyResponse

interface Billing {
    @POST("/billing/verify")
    suspend fun verify(@Body request: VerifyRequest): Response<VerifyResponse>
}
