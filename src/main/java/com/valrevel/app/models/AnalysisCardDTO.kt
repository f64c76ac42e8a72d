/*
 * Serializable analysis card; key, label and value must be present when decoding, while detail may
 * be omitted.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalysisCardDTO(
    val key: String,
    val label: String,
    val value: String,
    val detail: String = "",
)
