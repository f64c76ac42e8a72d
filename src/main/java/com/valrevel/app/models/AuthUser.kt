/*
 * Describes a user with a role and an optional company; AuthUserSerializer, not generated code,
 * handles encoding and decoding.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable(with = AuthUserSerializer::class)
data class AuthUser(
    val id: Int,
    val name: String,
    val email: String,
    val username: String,
    val role: String,
    val companyId: Int? = null,
    val companyName: String? = null
)
