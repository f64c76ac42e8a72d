package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Ziyaret analizinde kullanıcı kırılımı.
 */
@Serializable
data class AnalysisVisitUserRowDTO(
    val userId: Int = 0,
    val name: String = "—",
    val color: String = "#3b82f6",
    val visitedFirms: Int = 0,
    val visitedPercent: Int = 0,
    val visitCount: Int = 0,
    val repeatFirmCount: Int = 0,
)
