/*
 * Serializable stock item summary; only id and name must be present when decoding.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class StockItemDTO(
    val id: Int,
    val name: String,
    val itemType: String = "",
    val typeLabel: String? = null,
    val quantity: Int = 0
)
