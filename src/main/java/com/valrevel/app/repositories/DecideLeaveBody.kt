/*
 * A serializable JSON body with a required decision string and an optional reason that defaults to
 * null.
 */
package com.valrevel.app.repositories

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valrevel.app.repositories.NotificationRepository.decideLeave.Body")
data class DecideLeaveBody(
  val decision: String,
  val reason: String? = null,
)
