/*
 * Serializable reminder record; when decoding, a missing source or remindAt falls back to its
 * default.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class ReminderItemDTO(
    val id: String,
    val source: String = "",
    val title: String,
    val remindAt: String? = null
)
