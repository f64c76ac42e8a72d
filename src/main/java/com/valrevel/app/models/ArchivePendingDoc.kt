/*
 * Describes one document, with its firm, uploader, dates, type keys, labels and preview link, as
 * an immutable data record that kotlinx.serialization can encode and decode.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Only id lacks a default, so decoding fails without it, while other absent keys become empty
 * strings, empty lists or null.
 */
@Serializable
data class ArchivePendingDoc(
    val id: Int,
    val name: String = "",
    val firmId: Int? = null,
    val firmName: String = "",
    val firmSgk: String = "",
    val uploaderName: String = "",
    val createdAt: String = "",
    val documentDate: String? = null,
    val docTypeKeys: List<String> = emptyList(),
    val beyanLabels: List<String> = emptyList(),
    val previewUrl: String? = null,
)
