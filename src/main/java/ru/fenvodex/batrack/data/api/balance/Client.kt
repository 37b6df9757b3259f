/*
 * Wraps the balance service behind one suspending call that sends an integer balance and turns any
 * non-success reply into an exception.
 */
package ru.fenvodex.batrack.data.api.balance

import javax.inject.Inject

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ru.fenvodex.batrack.data.api.auth.AuthInterceptor
import ru.fenvodex.batrack.data.api.balance.model.SubmitRequest
import ru.fenvodex.batrack.data.api.balance.model.SubmitResponse

class Client @Inject constructor(interceptor: AuthInterceptor) {

    private val client: Balance

    /**
     * Every request passes through the injected auth interceptor, and Gson turns the request
     * object into the JSON body.
     */
    init {
        val client = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .build()

        val retrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("https://api.example/")
            .client(client)
            .build()

        this.client = retrofit.create(Balance::class.java)
    }

    suspend fun submit(balance: Int): SubmitResponse {
        val response = client.submit(SubmitRequest(balance))
        // On success the parsed body is returned as is; otherwise the error body text becomes the
        // exception message, or null when there is none.
        if (response.isSuccessful) {
            return response.body()!!
        }
        throw Exception(response.errorBody()?.string())
    }

}
