/*
 * One notification tab: its key plus an optional label and count.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class NotificationTabDTO(
    val key: String,
    val label: String? = null,
    val count: Int? = null,
)
