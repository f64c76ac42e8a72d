/*
 * Serializable key and label pair; any field missing on decode takes its empty-string default.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class ArchiveDocType(
    val key:   String = "",
    val label: String = ""
)
