@file:JvmName("BillingRepositoryImplKt")

package ru.fenvodex.batrack.data.billing.impl

/**
 * Log tag; private, so visible only inside this file.
 */
private const val TAG = "BillingRepositoryImpl"
