/*
 * Stock items with their total quantity; an empty list when missing.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class StockSummaryDTO(
    val items: List<StockItemDTO> = emptyList(),
    val totalQuantity: Int = 0,
)
