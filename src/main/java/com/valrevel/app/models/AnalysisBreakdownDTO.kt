/*
 * Carries an analysis breakdown as serializable data: firm counts, a total weight, filter
 * settings, and lists of rate, bucket, issue-slice and sub-user statistics.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization accepts input with any key missing;
 * missing keys decode to null, or to an empty list for the non-null lists.
 */
@Serializable
data class AnalysisBreakdownDTO(
    val totalActiveFirms: Int? = null,
    val evaluatedFirmCount: Int? = null,
    val pendingApprovalFirmCount: Int? = null,
    val dspMandatoryFirms: Int? = null,
    val totalWeight: Double? = null,
    val filterUserId: Int? = null,
    val scopedToAssigned: Boolean? = null,
    val docTypeLabels: List<String> = emptyList(),
    val docTypeRates: List<AnalysisDocTypeRateDTO> = emptyList(),
    val roleRates: List<AnalysisRoleRateDTO> = emptyList(),
    val completionBuckets: List<AnalysisBucketDTO>? = null,
    val issueSlices: List<AnalysisIssueSliceDTO>? = null,
    val subUsers: List<AnalysisSubUserStatDTO> = emptyList(),
    val unassigned: AnalysisUnassignedStatDTO? = null,
)
