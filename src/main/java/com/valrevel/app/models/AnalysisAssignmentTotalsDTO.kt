/*
 * Carries six serializable counts; each defaults to zero, so input that omits a field still
 * decodes.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalysisAssignmentTotalsDTO(
    val approved: Int = 0,
    val pending: Int = 0,
    val directGreen: Int = 0,
    val gained: Int = 0,
    val exit: Int = 0,
    val subuserLost: Int = 0
)
