/*
 * Models one archived file record that kotlinx.serialization can encode and decode.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input where any field is absent.
 */
@Serializable
data class ArchiveLiveFile(
    val id: Int = 0,
    val name: String = "",
    val validUntil: String? = null,
    val documentDate: String? = null,
    val beyan: List<String> = emptyList(),
    val ext: String = "",
    val folderId: Int? = null,
    val createdAt: String = "",
    val previewUrl: String? = null
)
