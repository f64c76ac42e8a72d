/*
 * Holds one route-plan stop for kotlinx.serialization JSON, with every field nullable and
 * optional.
 */
package com.valrevel.app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON key id maps to stopId; null defaults let missing keys decode without error.
 */
@Serializable
data class RoutePlanStopDTO(
    @SerialName("id")
    val stopId: Int? = null,
    val order: Int? = null,
    val firmId: Int? = null,
    val name: String? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    val visited: Boolean? = null,
    val isManual: Boolean? = null,
    val eta: String? = null
)
