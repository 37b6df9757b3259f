/*
 * Verifies store purchases with the backend. verify maps the subscription flag to a type string,
 * posts the token, product id and type, and returns the parsed result. A non-success reply does
 * not throw; it logs the error body and returns the shared error response, so callers check its
 * error field.
 */
package ru.fenvodex.batrack.data.api.billing

import android.util.Log

import javax.inject.Inject

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ru.fenvodex.batrack.data.api.auth.AuthInterceptor
import ru.fenvodex.batrack.data.api.billing.model.VerifyRequest
import ru.fenvodex.batrack.data.api.billing.model.VerifyResponse

const val TypeSubscription = "subscription"
const val TypeConsumable = "consumable"

/**
 * One shared instance whose fields are mutable, so any change to it shows up in every later failed
 * verify.
 */
val ErrorVerifyResponse = VerifyResponse().apply {
    error = "Can't verify purchase"
}

class Client @Inject constructor(interceptor: AuthInterceptor): BillingClient {

    private val billingClient: Billing

    init {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        // The logging interceptor is added before the auth one, so it logs each request before the
        // auth interceptor handles it.
        val client = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .addInterceptor(interceptor)
            .build()

        val retrofit = Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("https://api.example/")
            .build()

        this.billingClient = retrofit.create(Billing::class.java)
    }

    override suspend fun verify(sku: String, token: String, isSub: Boolean): VerifyResponse {
        val type = if (isSub) TypeSubscription else TypeConsumable
        val response = billingClient.verify(VerifyRequest(token, sku, type))

        return if (response.isSuccessful)
            response.body()!!
        else
            ErrorVerifyResponse.also { Log.e("Billing", response.errorBody()?.string() ?: "null") }
    }

}
