/*
 * Generic reply that carries only an optional message to show.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class MessageDTO(
    val message: String? = null,
)
