/*
 * Reports success of a consume step with an error message, blank by default.
 */
package ru.fenvodex.batrack.data.billing.impl

data class ConsumeResult(
    var success: Boolean = false,
    var errorMessage: String = ""
)
