/*
 * Serializable firm summary; omitted fields default to a dash, except kind, which defaults to
 * empty.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalysisApprovalFirmBriefDTO(
    val firmName: String = "—",
    val role: String = "—",
    val kind: String = "",
    val date: String = "—",
)
