/*
 * Serializable coordinates with an optional note; lat and lng must be present when decoding.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class FirmLocationUpdateRequest(
    val lat: Double,
    val lng: Double,
    val note: String? = null,
)
