package com.valrevel.app.models

import kotlinx.serialization.Serializable

// MARK: - API (Harita)
@Serializable data class MapFirmsResponse(
    val ok: Boolean? = null,
    val message: String? = null,
    val summary: MapSummaryDTO? = null,
    val firms: List<MapFirmDTO>? = null
)
