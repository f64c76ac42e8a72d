/*
 * Serializable request body for marking notifications read in bulk, with nullable ids and an all
 * flag.
 */
package com.valrevel.app.repositories

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valrevel.app.repositories.NotificationRepository.markReadBulk.Body")
data class MarkReadBulkBody(
    val ids: List<Int>?,
    val all: Boolean,
)
