/*
 * Serializable request body for deleting notifications in bulk, holding a nullable list of ids
 * plus an all flag.
 */
package com.valrevel.app.repositories

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valrevel.app.repositories.NotificationRepository.deleteNotificationsBulk.Body")
data class DeleteNotificationsBulkBody(
    val ids: List<Int>?,
    val all: Boolean,
)
