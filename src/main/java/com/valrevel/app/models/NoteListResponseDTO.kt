/*
 * Serializable note list payload; a missing items field decodes as an empty list.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class NoteListResponseDTO(
    val items: List<NoteItemDTO> = emptyList()
)
