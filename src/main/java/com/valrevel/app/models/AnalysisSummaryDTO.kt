/*
 * Carries one analysis summary as a plain serializable value built from nested DTO sections.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts a payload with absent keys: cards becomes an
 * empty list and every other property becomes null.
 */
@Serializable
data class AnalysisSummaryDTO(
    val generatedAt: String? = null,
    val scope: AnalysisScopeDTO? = null,
    val filters: AnalysisFiltersDTO? = null,
    val cards: List<AnalysisCardDTO> = emptyList(),
    val winLoss: AnalysisWinLossDTO? = null,
    val winLossDetail: AnalysisWinLossDetailDTO? = null,
    val assignmentHistory: AnalysisAssignmentHistoryDTO? = null,
    val recentDocuments: List<AnalysisRecentDocumentDTO>? = null,
    val evrak: AnalysisBreakdownDTO? = null,
    val atama: AnalysisBreakdownDTO? = null,
    val visit: AnalysisVisitDTO? = null
)
