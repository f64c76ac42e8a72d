/*
 * Serializable folder record; notesCount decodes to zero when the field is absent.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class NoteFolderDTO(
    val id: Int,
    val name: String,
    val notesCount: Int = 0
)
