/*
 * Keeps the signed-in user's id and token in a private preferences file, read back through getters
 * and written together by setAuth.
 */
package ru.fenvodex.batrack.data.session

import android.content.Context

import androidx.core.content.edit

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

class SessionManager @Inject constructor(
    @ApplicationContext private val context: Context
) {

    companion object {
        const val JWT_PREF = "jwt"
        const val ID_PREF = "uid"
        const val IDENTITY_PREF = "ru.fenvodex.batrack.pref.identity"
    }

    private var prefs = context.getSharedPreferences(IDENTITY_PREF, Context.MODE_PRIVATE)

    /**
     * Reads 0 when no id has been stored yet.
     */
    val userIdentityId get() = prefs.getInt(ID_PREF, 0)
    val jwt get() = prefs.getString(JWT_PREF, "")

    /**
     * Both values go into a single edit, so they are saved together.
     */
    fun setAuth(userID: Int, token: String){
        prefs.edit(){
            putInt(ID_PREF, userID)
            putString(JWT_PREF, token)
        }
    }

}
