package com.valrevel.app.models

import kotlinx.serialization.Serializable

// Kazanılan, kaybedilen ve net toplamlar
@Serializable
data class AnalysisWinLossTotalsDTO(
    val gained: Int = 0,
    val lost: Int = 0,
    val net: Int = 0
)
