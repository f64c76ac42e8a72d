/*
 * Carries win/loss analysis data as label, gained and lost lists, with optional totals and bounds.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx deserialization accepts input that omits any field.
 */
@Serializable
data class AnalysisWinLossDTO(
    val labels: List<String> = emptyList(),
    val gained: List<Int> = emptyList(),
    val lost: List<Int> = emptyList(),
    val totals: AnalysisWinLossTotalsDTO? = null,
    val from: String? = null,
    val to: String? = null,
    val max: Int? = null
)
