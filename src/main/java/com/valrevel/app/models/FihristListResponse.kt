package com.valrevel.app.models

import kotlinx.serialization.Serializable

/** Yanıt wrapper'ı: backend `{ "items": [...] }` döner. */
@Serializable
data class FihristListResponse(
    val items: List<FihristFirmDTO> = emptyList()
)
