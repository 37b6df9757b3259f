@file:JvmName("ClientKt")

package ru.fenvodex.batrack.data.api.billing

import ru.fenvodex.batrack.data.api.billing.model.VerifyResponse

/**
 * Sent as the request's "type" field; verify picks one by isSub.
 */
const val TypeSubscription = "subscription"
const val TypeConsumable = "consumable"

/**
 * Returned on every failed verify; grantedScore and grantedSubTill stay 0.
 */
val ErrorVerifyResponse = VerifyResponse().apply {
    error = "Can't verify purchase"
}
