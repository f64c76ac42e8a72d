package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * One fix of the visit's sampling window, sent with the report.
 */
@Serializable
data class VisitGpsSampleDTO(
    val lat: Double,
    val lng: Double,
    val accuracy: Double? = null,
    val capturedAtIso: String? = null,
)
