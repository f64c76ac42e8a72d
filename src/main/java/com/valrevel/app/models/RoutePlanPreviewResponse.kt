/*
 * Carries a serializable route plan preview reply: status, message, stops and plan.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding accept payloads that omit any key.
 */
@Serializable
data class RoutePlanPreviewResponse(
    val ok: Boolean? = null,
    val message: String? = null,
    val preview: Boolean? = null,
    val stops: List<RoutePlanStopDTO>? = null,
    val plan: RoutePlanDTO? = null
)
