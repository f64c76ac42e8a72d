/*
 * Holds one document job record decoded with kotlinx.serialization, where any absent field becomes
 * null.
 */
package com.valrevel.app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DocumentJobItemDTO(
    @SerialName("id") val rawId: Int? = null,
    val type: String? = null,
    val status: String? = null,
    val downloadUrl: String? = null,
    val jobId: String? = null,
    val createdAt: String? = null,
) {
    /**
     * A missing or null id reads as 0.
     */
    val id: Int get() = rawId ?: 0
}
