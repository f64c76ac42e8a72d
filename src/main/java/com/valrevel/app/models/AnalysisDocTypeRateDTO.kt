/*
 * Holds one document type's count and percent; defaults let decoding skip absent fields.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalysisDocTypeRateDTO(
    val key: String = "",
    val label: String = "—",
    val count: Int = 0,
    val percent: Double = 0.0
)
