/*
 * Serializable payload for one stock movement; recipient, firm and notes are optional and default
 * to null.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class StockAdjustRequestDTO(
    val stockItemId: Int,
    val movementType: String,
    val quantity: Int,
    val recipient: String? = null,
    val managedFirmId: Int? = null,
    val notes: String? = null
)
