/*
 * Reply to an archive action; absent JSON fields take their defaults.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class ArchiveActionResponse(
    val ok: Boolean = false,
    val message: String? = null,
    val name: String? = null
)
