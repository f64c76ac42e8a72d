/*
 * Holds decoded visits under items, which decodes as an empty list when the key is absent.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class FirmVisitListResponse(
    val items: List<FirmVisitDTO> = emptyList()
)
