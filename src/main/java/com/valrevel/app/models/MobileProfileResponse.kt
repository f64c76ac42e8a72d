/*
 * Profile reply: the user, the leave balance and an optional message.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class MobileProfileResponse(
    val user: AuthUser? = null,
    val leaveBalance: LeaveBalanceDTO? = null,
    val message: String? = null,
)
