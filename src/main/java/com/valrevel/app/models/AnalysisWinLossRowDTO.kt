package com.valrevel.app.models

import kotlinx.serialization.Serializable

// Satır modeli:
@Serializable
data class AnalysisWinLossRowDTO(
    val occurredAt: String = "—",
    val firmName: String = "—",
    val sgkSnapshot: String = "—",
    val assigneeNames: List<String> = emptyList()
)
