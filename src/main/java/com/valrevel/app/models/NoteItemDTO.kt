package com.valrevel.app.models

import kotlinx.serialization.Serializable

/** One note of the signed-in user's list. */
@Serializable
data class NoteItemDTO(
    val id: Int,
    val title: String? = null,
    val updatedAt: String? = null,
)
