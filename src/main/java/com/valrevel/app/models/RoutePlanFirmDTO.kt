/*
 * Serializable firm needing id and name; coordinates default to null.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class RoutePlanFirmDTO(
    val id: Int,
    val name: String,
    val lat: Double? = null,
    val lng: Double? = null,
)
