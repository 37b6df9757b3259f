/*
 * Describes one store product: ID, display text, formatted price and price in micros.
 */
package ru.fenvodex.batrack.data.billing.impl

data class ProductData(
    var productId: String = "",
    var name: String = "",
    var description: String = "",
    var formattedPrice: String = "",
    var priceAmountMicros: Long = 0
)
