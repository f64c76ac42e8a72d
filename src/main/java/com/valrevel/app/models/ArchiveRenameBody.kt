/*
 * Serializable holder for one name string; it has no default, so decoding needs it present.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class ArchiveRenameBody(
    val name: String
)
