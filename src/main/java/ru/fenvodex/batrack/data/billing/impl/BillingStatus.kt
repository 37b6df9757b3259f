/*
 * Holds whether billing is ready plus an error message, blank by default.
 */
package ru.fenvodex.batrack.data.billing.impl

data class BillingStatus(
    var isBillingReady: Boolean = false,
    var errorMessage: String = ""
)
