/*
 * Groups consumable products with an optional subscription and an error message for display.
 */
package ru.fenvodex.batrack.data.billing.impl

data class StoreItems(
    val consumable: ArrayList<ProductData> = arrayListOf(),
    var subscription: SubscriptionData? = null,
    var errorMessage: String = ""
)
