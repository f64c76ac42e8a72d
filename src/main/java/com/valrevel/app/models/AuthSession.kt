/*
 * Pairs an access token with its AuthUser, and has no serialization annotation.
 */
package com.valrevel.app.models

data class AuthSession(
    val accessToken: String,
    val user: AuthUser
)
