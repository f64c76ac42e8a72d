package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Kazanım analizi detay listesi satırı; eksik alanlar "—" olarak gelir.
 */
@Serializable
data class AnalysisWinGainRowDTO(
    val occurredAt: String = "—",
    val firmName: String = "—",
    val sgkSnapshot: String = "—",
    val referenceName: String = "—",
    val primRate: String = "—"
)
