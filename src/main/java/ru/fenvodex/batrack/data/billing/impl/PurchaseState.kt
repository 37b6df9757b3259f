/*
 * Bundles purchases with a result code and message; defaults give an empty OK state.
 */
package ru.fenvodex.batrack.data.billing.impl

data class PurchaseState(
    val list: List<Purchase> = listOf(),
    val stateCode: PurchaseStateCode = PurchaseStateCode.OK,
    var errorMessage: String = ""
)
