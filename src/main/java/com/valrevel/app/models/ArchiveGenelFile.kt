/*
 * Serializable record of one archive file's id, name, extension, size and creation time.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when any field except id is missing.
 */
@Serializable
data class ArchiveGenelFile(
    val id: Int,
    val name: String = "",
    val extension: String = "",
    val sizeBytes: Int = 0,
    val createdAt: String = ""
)
