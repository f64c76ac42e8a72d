/*
 * Holds the market's package list as a serializable response.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * A missing packages field decodes to null, not an empty list.
 */
@Serializable
data class MarketResponseDTO(
    val packages: List<MarketPackageDTO>? = null,
)
