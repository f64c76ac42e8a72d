/*
 * Carries four serializable counts, each read as zero when absent from decoded input.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalysisAtamaIssueCountsDTO(
    val uzmanEksik: Int = 0,
    val doktorEksik: Int = 0,
    val dspEksik: Int = 0,
    val tam: Int = 0
)
