/*
 * Response type with no properties, so Gson reads nothing from the reply.
 */
package ru.fenvodex.batrack.data.api.balance.model

class SubmitResponse
