/*
 * Serializable reminder list wrapper; a missing items field decodes as an empty list.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class ReminderListResponseDTO(
    val items: List<ReminderItemDTO> = emptyList()
)
