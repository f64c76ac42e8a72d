/*
 * A serializable JSON body with a required result string and an optional note that defaults to
 * null.
 */
package com.valrevel.app.repositories

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valrevel.app.repositories.NotificationRepository.approveDoctorVisit.Body")
data class ApproveDoctorVisitBody(
  val result: String,
  val note: String? = null,
)
