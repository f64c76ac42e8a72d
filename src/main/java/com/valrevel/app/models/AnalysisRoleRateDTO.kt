/*
 * Serializable keyed, labelled count with its denominator and percent; every field has a default,
 * so payloads missing fields still decode.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalysisRoleRateDTO(
    val key: String = "",
    val label: String = "—",
    val count: Int = 0,
    val denominator: Int = 1,
    val percent: Double = 0.0
)
