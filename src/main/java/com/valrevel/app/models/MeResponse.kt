/*
 * Reply of the current-user request; user is null when absent.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class MeResponse(
    val user: AuthUser? = null,
)
