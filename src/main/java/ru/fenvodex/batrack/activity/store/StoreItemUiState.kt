/*
 * Holds one store row's id, title and price text; ProductAdapter matches rows by id.
 */
package ru.fenvodex.batrack.activity.store

data class StoreItemUiState(
    var id: String = "",
    var title: String = "",
    var price: String = "")
