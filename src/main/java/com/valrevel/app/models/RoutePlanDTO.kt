/*
 * Serializable route plan whose every field defaults to null when absent.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class RoutePlanDTO(
    val id: Int? = null,
    val stops: List<RoutePlanStopDTO>? = null,
    val baseName: String? = null,
)
