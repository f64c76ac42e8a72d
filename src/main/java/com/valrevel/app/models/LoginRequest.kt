/*
 * Serializable login credentials plus a device name; the portal type defaults to null.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val login: String,
    val password: String,
    val portalType: String? = null,
    val deviceName: String
)
