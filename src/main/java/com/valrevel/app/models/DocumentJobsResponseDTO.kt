/*
 * Carries a document-jobs response; every field has a default, so absent keys decode to an empty
 * list or null.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class DocumentJobsResponseDTO(
    val items: List<DocumentJobItemDTO> = emptyList(),
    val mode: String? = null,
    val type: String? = null,
    val hint: String? = null,
    val jobId: String? = null
)
