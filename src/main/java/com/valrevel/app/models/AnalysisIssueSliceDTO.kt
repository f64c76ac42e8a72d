/*
 * Serializable issue-analysis slice whose label defaults to a dash when absent.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Every other field is nullable with a null default, so missing keys still decode.
 */
@Serializable
data class AnalysisIssueSliceDTO(
    val label: String = "—",
    val count: Int? = null,
    val percent: Double? = null,
    val color: String? = null,
    val weight: Double? = null,
    val kind: String? = null,
    val userId: Int? = null,
    val unitLabel: String? = null
)
