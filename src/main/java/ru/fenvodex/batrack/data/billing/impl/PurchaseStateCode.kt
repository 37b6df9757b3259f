/*
 * Codes carried by PurchaseState: success, user cancelled, already owned, or any other error.
 */
package ru.fenvodex.batrack.data.billing.impl

enum class PurchaseStateCode {
    OK,
    USER_CANCELED,
    ITEM_ALREADY_OWNED,
    UNDEFINED_ERROR
}
