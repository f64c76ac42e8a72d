/*
 * Body that registers a push token with platform, device and app version.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class PushTokenRequest(
    val token: String,
    val platform: String,
    val deviceName: String,
    val appVersion: String,
)
