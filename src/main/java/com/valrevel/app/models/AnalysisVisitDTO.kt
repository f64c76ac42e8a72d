/*
 * Carries a visit analysis result as serializable data: firm and visit totals, a period and date
 * range, issue and repeat slices, and per-user and repeat rows.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization can decode input that lacks any key: a
 * missing scalar stays null and a missing list becomes empty.
 */
@Serializable
data class AnalysisVisitDTO(
    val totalActiveFirms: Int? = null,
    val visitedFirms: Int? = null,
    val unvisitedFirms: Int? = null,
    val visitedPercent: Double? = null,
    val totalVisits: Int? = null,
    val periodType: String? = null,
    val dateFrom: String? = null,
    val dateTo: String? = null,
    val issueSlices: List<AnalysisIssueSliceDTO> = emptyList(),
    val repeatSlices: List<AnalysisIssueSliceDTO> = emptyList(),
    val userRows: List<AnalysisVisitUserRowDTO> = emptyList(),
    val repeatRows: List<AnalysisVisitRepeatRowDTO> = emptyList()
)
