/*
 * Decoded result of a find-my-car lookup; every field has a default, so absent JSON keys still
 * decode.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class FindMyCarResponse(
    val found: Boolean = false,
    val hasPosition: Boolean = false,
    val message: String = "",
    val vehicle: FindMyCarVehicleDTO? = null,
    val mapsUrl: String? = null
)
