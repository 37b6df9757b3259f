/*
 * An OkHttp interceptor that rebuilds each outgoing request with an Authorization bearer header
 * built from the session's JWT. The token is read again on every request, so a new session token
 * applies to the next call.
 */
package ru.fenvodex.batrack.data.api.auth

import android.util.Log
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response
import ru.fenvodex.batrack.data.session.SessionManager

class AuthInterceptor @Inject constructor(private val sessionManager: SessionManager) :
    Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val jwt = sessionManager.jwt
        // Only log whether a token is present, never the token itself
        Log.i("AuthInterceptor", "jwt present: ${!jwt.isNullOrEmpty()}")
        val request = chain.request()
        val authorized = request.newBuilder()
            .header("Authorization", "Bearer $jwt")
            .method(request.method, request.body)
            .build()
        return chain.proceed(authorized)
    }
}
