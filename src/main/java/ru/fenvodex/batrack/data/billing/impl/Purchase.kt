/*
 * Identifies one purchase by product ID and token, flagged when a subscription.
 */
package ru.fenvodex.batrack.data.billing.impl

data class Purchase(
    var productId: String,
    var purchaseToken: String,
    var isSubscription: Boolean = false
)
