/*
 * Holds one product's id, name, display price and price in micros.
 */
package ru.fenvodex.batrack.data.billing.impl

data class SubscriptionData(
    var productId: String = "",
    var name: String = "",
    var formattedPrice: String = "",
    var priceAmountMicros: Long = 0L
)
