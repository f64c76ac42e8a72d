/*
 * Serializable folder list wrapper; a missing items key decodes as an empty list.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class NoteFolderListResponseDTO(val items: List<NoteFolderDTO> = emptyList())
