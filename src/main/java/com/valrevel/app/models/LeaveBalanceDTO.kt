/*
 * Serializable leave totals; any field missing from input deserializes as null.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class LeaveBalanceDTO(
    val entitlement: Double? = null,
    val used: Double? = null,
    val remaining: Double? = null
)
