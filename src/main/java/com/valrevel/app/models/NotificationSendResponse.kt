/*
 * Reply to sending a notification: a message and how many were sent.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class NotificationSendResponse(
    val message: String? = null,
    val sentCount: Int? = null,
)
