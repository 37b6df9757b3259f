/*
 * Retrofit declaration of the balance service: one suspending POST that sends a submit request and
 * returns the raw response.
 */
package ru.fenvodex.batrack.data.api.balance

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

import ru.fenvodex.batrack.data.api.balance.model.SubmitRequest
import ru.fenvodex.batrack.data.api.balance.model.SubmitResponse

interface Balance {
    @POST("/balance/submit")
    suspend fun submit(@Body request: SubmitRequest): Response<SubmitResponse>
}
