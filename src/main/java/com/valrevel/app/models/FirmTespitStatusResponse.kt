package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * When the firm's tespit öneri defteri was last handed over; null when never.
 */
@Serializable
data class FirmTespitStatusResponse(
    val lastGivenAt: String? = null,
)
