/*
 * State passed to CheckPurchaseFragment.setState; coins, subscriptionTill and error matter only
 * for DONE and ERROR.
 */
package ru.fenvodex.batrack.activity.store.check

import java.util.Date

data class CheckUIState(
    var state : PurchaseState = PurchaseState.IDLE,
    var coins : Int = 0,
    var subscriptionTill : Date? = null,
    var error : String = "",
)
