/*
 * One serializable leave day; only id is required, others default to null.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class LeaveDayDTO(
    val id: Int,
    val leaveDate: String? = null,
    val leaveType: String? = null,
    val reason: String? = null,
    val approvalStatus: String? = null
)
