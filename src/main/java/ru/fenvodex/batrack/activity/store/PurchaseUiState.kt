/*
 * Pairs an optional purchase with an error message, defaulting to no purchase and an empty
 * message.
 */
package ru.fenvodex.batrack.activity.store

import ru.fenvodex.batrack.data.billing.impl.Purchase

data class PurchaseUiState(val purchase: Purchase? = null, val error: String = "")
