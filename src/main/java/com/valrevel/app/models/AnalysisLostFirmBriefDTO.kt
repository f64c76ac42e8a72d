/*
 * Serializable firm summary; every field has a default, so decoding accepts missing keys, and most
 * text fields fall back to a dash.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalysisLostFirmBriefDTO(
    val firmId: Int? = null,
    val name: String = "—",
    val sgk: String = "",
    val date: String = "—",
    val actionLabel: String = "—",
)
