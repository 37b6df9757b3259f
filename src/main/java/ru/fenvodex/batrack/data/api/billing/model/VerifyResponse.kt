/*
 * Verification result: an error message, or a granted score and subscription end, both zero unless
 * the reply sets them.
 */
package ru.fenvodex.batrack.data.api.billing.model

import com.google.gson.annotations.SerializedName

class VerifyResponse {
    var error: String? = null

    @SerializedName("granted_score") var grantedScore: Int = 0
    @SerializedName("granted_sub_till")  var grantedSubTill: Int = 0
}

const val ErrorVerifyResponse = "Can't verify purchase"
