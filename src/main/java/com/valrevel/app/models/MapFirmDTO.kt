/*
 * Holds one map entry's identity, contact details and coordinates as a kotlinx-serializable data
 * class.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Decoding needs only id; absent fields take their defaults, so a missing position reads as 0.0,
 * 0.0.
 */
@Serializable
data class MapFirmDTO(
    val id: Int,
    val name: String = "",
    val label: String = "",
    val sgkDetsisNo: String? = null,
    val address: String = "",
    val phone: String? = null,
    val email: String? = null,
    val specialist: String = "",
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val note: String? = null
)
