/*
 * Carries one vehicle's plate, make, label, assignment time and coordinates, all of them optional.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so serialized input may omit any key.
 */
@Serializable
data class FindMyCarVehicleDTO(
    val id: Int? = null,
    val plate: String? = null,
    val brand: String? = null,
    val model: String? = null,
    val label: String? = null,
    val assignedAt: String? = null,
    val lat: Double? = null,
    val lng: Double? = null
)
