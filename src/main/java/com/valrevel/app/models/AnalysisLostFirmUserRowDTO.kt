/*
 * Serializable per-user row of counts and nested firm briefs; missing keys decode to zero, a dash
 * or an empty list.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalysisLostFirmUserRowDTO(
    val userId: Int = 0,
    val userName: String = "—",
    val count: Int = 0,
    val firmsTotal: Int = 0,
    val firms: List<AnalysisLostFirmBriefDTO> = emptyList(),
)
