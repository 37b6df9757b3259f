/*
 * Request body carrying the balance as the JSON field balance.
 */
package ru.fenvodex.batrack.data.api.balance.model

import com.google.gson.annotations.SerializedName

class SubmitRequest(@SerializedName("balance") val balance: Int)
