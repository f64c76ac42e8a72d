/*
 * Holds one decoded list row whose fields are all optional, deriving display text from whichever
 * fields are present.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Flexible list row; maps common JSON keys.
 */
@Serializable
data class ModuleListItem(
    val id: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val name: String? = null,
    val status: String? = null,
    val detail: String? = null,
    val createdAt: String? = null,
    val extra: JsonElement? = null,
) {
    /**
     * Uses the first non-null of title, name and id, or a dash if all three are null.
     */
    val displayTitle: String
        get() = title ?: name ?: id ?: "—"

    /**
     * Uses the first non-null of subtitle, status, detail and createdAt, or an empty string if all
     * are null.
     */
    val displaySubtitle: String
        get() = subtitle ?: status ?: detail ?: createdAt ?: ""
}
