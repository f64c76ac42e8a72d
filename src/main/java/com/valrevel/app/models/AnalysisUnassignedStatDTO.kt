/*
 * Count and percent of unassigned items; zero when the server omits them.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalysisUnassignedStatDTO(
    val count: Int = 0,
    val percent: Double = 0.0,
)
