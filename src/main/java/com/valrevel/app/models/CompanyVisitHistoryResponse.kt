/*
 * Decoded response carrying visit history items plus optional frequency and pagination details.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when any of these fields is missing.
 */
@Serializable
data class CompanyVisitHistoryResponse(
    val items: List<CompanyVisitHistoryItemDTO> = emptyList(),
    val frequency: VisitFrequencyDTO? = null,
    val pagination: VisitHistoryPaginationDTO? = null
)
