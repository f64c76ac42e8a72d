/*
 * Serializable, all-optional GPS settings for a visit form.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Null defaults let input omit any field.
 */
@Serializable
data class VisitFormGpsDTO(
    val enabled: Boolean? = null,
    val geofenceM: Int? = null,
    val accuracyMaxM: Int? = null,
    val accuracySoftMaxM: Int? = null,
    val sampleSeconds: Int? = null,
)
