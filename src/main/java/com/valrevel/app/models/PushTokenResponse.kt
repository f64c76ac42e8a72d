/*
 * Reply to registering a push token; only an optional message.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class PushTokenResponse(
    val message: String? = null,
)
