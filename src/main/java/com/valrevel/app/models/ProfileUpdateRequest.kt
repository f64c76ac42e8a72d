/*
 * Serializable profile update with a required name and optional sound flag.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class ProfileUpdateRequest(
    val name: String,
    // Optional (defaults to null)
    val notificationSoundEnabled: Boolean? = null
)
