@file:JvmName("VerifyResponseKt")

package ru.fenvodex.batrack.data.api.billing.model

/**
 * Same text as the error set on the package-level ErrorVerifyResponse object.
 */
const val ErrorVerifyResponse = "Can't verify purchase"
