/*
 * Serializable calendar month and its items; missing JSON fields default to empty values.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class CalendarResponseDTO(
    val month: String = "",
    val items: List<CalendarItemDTO> = emptyList()
)
