/*
 * Serializable notification recipient; every field has a default, so each may be absent when
 * decoded.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class NotificationRecipientUserDTO(
    val id: Int = 0,
    val name: String = "",
    val role: String = ""
)
