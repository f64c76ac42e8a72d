package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Packages marketi için kompakt paket özeti.
 */
@Serializable
data class MarketPackageDTO(
    val id: String,
    val title: String? = null,
    val monthlyTl: String? = null,
    val yearlyTl: String? = null,
)
