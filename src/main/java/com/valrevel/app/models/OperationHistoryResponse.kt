/*
 * Serializable reply carrying an optional success flag and a list of operation history events.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class OperationHistoryResponse(
    val success: Boolean? = null,
    val result: List<OperationHistoryEventDTO> = emptyList(),
)
