/*
 * Serializable leave request with date and type strings; the reason defaults to null.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class LeaveRequestBody(
    val leaveStartDate: String,
    val leaveEndDate: String,
    val leaveType: String,
    val reason: String? = null
)
