/*
 * Wraps the law entries; a missing items field decodes as an empty list, not null.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class LawsResponseDTO(val items: List<LawItemDTO> = emptyList())
