/*
 * Per sub-user approved and pending counts; missing counts decode as zero.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalysisSubUserApprovalRowDTO(
    val userId: Int = 0,
    val userName: String = "—",
    val approved: Int = 0,
    val pending: Int = 0,
)
