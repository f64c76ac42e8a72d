package com.valrevel.app.models

import kotlinx.serialization.Serializable

/** Edited firm fields sent by the firm edit screen. */
@Serializable
data class FirmUpdateRequest(
    val name: String? = null,
    val city: String? = null,
    val district: String? = null,
    val address: String? = null,
    val phone: String? = null,
    val email: String? = null,
)
