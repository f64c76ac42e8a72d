/*
 * Login reply: token and user on success, otherwise possibly only a message.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(
    val token: String? = null,
    val user: AuthUser? = null,
    val message: String? = null,
)
