package com.valrevel.app.models

data class AuthSession(
    val token: String,
    val user: AuthUser
)
