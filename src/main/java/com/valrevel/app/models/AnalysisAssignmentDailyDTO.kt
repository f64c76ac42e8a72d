/*
 * Serializable set of four integer lists, each empty when omitted from input or construction.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalysisAssignmentDailyDTO(
    val pending: List<Int> = emptyList(),
    val approved: List<Int> = emptyList(),
    val directGreen: List<Int> = emptyList(),
    val exit: List<Int> = emptyList(),
)
