/*
 * Serializable response holding one month's route plan history; every field is nullable and
 * defaults to null.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class RoutePlanHistoryResponse(
    val ok: Boolean? = null,
    val month: String? = null,
    val days: List<RoutePlanHistoryDayDTO>? = null
)
