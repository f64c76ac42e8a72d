/*
 * Serializable analysis bucket; every field may be omitted when decoding, and count and percent
 * may be null.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalysisBucketDTO(
    val label: String = "—",
    val count: Int? = null,
    val percent: Double? = null,
)
