/*
 * Holds one operation history event for kotlinx serialization; only id is required, and every
 * other field falls back to null when absent.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Every field besides id is a raw nullable String or Boolean, so callers must parse createdAt and
 * interpret status values themselves.
 */
@Serializable
data class OperationHistoryEventDTO(
    val id: Int,
    val publicId: String? = null,
    val action: String? = null,
    val module: String? = null,
    val description: String? = null,
    val result: String? = null,
    val status: String? = null,
    val reversibility: String? = null,
    val createdAt: String? = null,
    val verified: Boolean? = null
)
