/*
 * One sub-user's share: a count and its percent, both zero when missing.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalysisSubUserStatDTO(
    val userId: Int = 0,
    val name: String = "—",
    val count: Int = 0,
    val percent: Double = 0.0,
)
