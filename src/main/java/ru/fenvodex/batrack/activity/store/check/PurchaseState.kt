/*
 * Steps of the purchase check that CheckPurchaseFragment draws; EXIT closes the dialog.
 */
package ru.fenvodex.batrack.activity.store.check

enum class PurchaseState {
    IDLE,
    UPDATING,
    VERIFYING,
    CONSUMING,
    ERROR,
    DONE,
    EXIT,
}
