/*
 * Serializable notification send payload; all fields are required except isMandatory, which
 * defaults to false.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class NotificationSendRequest(
    val title: String,
    val body: String,
    val recipientType: String,
    val userIds: List<Int>,
    val isMandatory: Boolean = false
)
