package com.valrevel.app.models

import kotlinx.serialization.Serializable

/** One firm of the Fihrist list. */
@Serializable
data class FihristFirmDTO(
    val id: Int,
    val name: String,
    val city: String? = null,
    val category: String? = null,
)
