/*
 * Firm record with passiveAt, deletedAt and assignees; absent fields decode to null, a dash or an
 * empty list.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalysisExitEventDTO(
    val firmId: Int? = null,
    val firmName: String = "—",
    val passiveAt: String = "—",
    val deletedAt: String = "—",
    val assigneeNames: List<String> = emptyList()
)
