package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * ANALİZ/Onay timeline satırları.
 */
@Serializable
data class AnalysisApprovalEventDTO(
    val date: String = "—",
    val kind: String = "",
    val kindLabel: String = "—",
    val role: String = "—",
    val firmId: Int? = null,
    val firmName: String = "—",
    val fromTint: String = "—",
    val toTint: String = "—",
    /** Atanan kullanıcı adları. */
    val assignedUserNames: List<String> = emptyList(),
)
