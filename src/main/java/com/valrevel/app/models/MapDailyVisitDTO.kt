/*
 * Plain record for kotlinx.serialization holding a firm entry with optional order, time, outcome,
 * note and coordinates.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding accepts input missing any key.
 */
@Serializable
data class MapDailyVisitDTO(
    val firmId: Int? = null,
    val order: Int? = null,
    val time: String? = null,
    val firmName: String? = null,
    val isSuccess: Boolean? = null,
    val note: String? = null,
    val lat: Double? = null,
    val lng: Double? = null
)
