/*
 * Lists the stages a purchase check can report, from IDLE through DONE.
 */
package ru.fenvodex.batrack.activity.store

enum class PurchaseState { IDLE, VERIFYING, UPDATING, CONSUMING, ERROR, DONE }
