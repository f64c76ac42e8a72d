/*
 * Holds one serializable law entry; only id is required, and absent text fields decode as null.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class LawItemDTO(
    val id: Int,
    val title: String? = null,
    val code: String? = null,
    val summary: String? = null
)
