/*
 * Carries a route plan status reply, in which every field may be absent.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding succeed when any key is missing.
 */
@Serializable
data class RoutePlanStatusResponse(
    val ok: Boolean? = null,
    val planDate: String? = null,
    val planMonth: String? = null,
    val plan: RoutePlanDTO? = null,
    val visitedFirmIds: List<Int>? = null
)
