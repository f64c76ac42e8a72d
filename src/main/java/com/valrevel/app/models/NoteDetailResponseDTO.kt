/*
 * Serializable wrapper whose item key holds exactly one NoteDetailDTO.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class NoteDetailResponseDTO(val item: NoteDetailDTO)
