/*
 * Immutable snapshot of the store screen: loading flag, subscription end date, product and
 * subscription items, two error texts and purchase progress.
 */
package ru.fenvodex.batrack.activity.store

import java.util.Date

/**
 * Defaults start in loading, with no end date and an empty product list.
 */
data class StoreUiState(
    val isLoading: Boolean = true,
    val subTil: Date? = null,
    val productList: List<StoreItemUiState> = ArrayList(),
    val subscription: StoreItemUiState = StoreItemUiState(),
    val billingError: String = "",
    val logicError: String = "",
    val purchaseState: PurchaseUiState = PurchaseUiState()
)
