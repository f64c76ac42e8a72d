/*
 * One recent document row of the analysis screen; missing names fall back to "—".
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalysisRecentDocumentDTO(
    val id: Int = 0,
    val firmName: String = "—",
    val label: String = "—",
    val statusLabel: String? = null,
    val uploadedAt: String? = null,
)
