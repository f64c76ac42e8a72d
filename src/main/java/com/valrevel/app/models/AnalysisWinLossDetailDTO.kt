/*
 * Carries a win/loss analysis as optional from/to strings, optional totals, and separate gain and
 * loss row lists.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding accepts missing keys: absent lists become empty and
 * absent others null.
 */
@Serializable
data class AnalysisWinLossDetailDTO(
    val from: String? = null,
    val to: String? = null,
    val totals: AnalysisWinLossTotalsDTO? = null,
    val gains: List<AnalysisWinGainRowDTO> = emptyList(),
    val losses: List<AnalysisWinLossRowDTO> = emptyList(),
)
