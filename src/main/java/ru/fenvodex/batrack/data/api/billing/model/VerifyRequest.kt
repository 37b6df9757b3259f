/*
 * Verification request body; the constructor order is token, product id, type, and the JSON names
 * differ from the property names.
 */
package ru.fenvodex.batrack.data.api.billing.model

import com.google.gson.annotations.SerializedName

class VerifyRequest(
    @SerializedName("purchase_token") var PurchaseToken: String = "",
    @SerializedName("sku") var ProductId: String = "",
    @SerializedName("type") var Type: String = ""
    )
