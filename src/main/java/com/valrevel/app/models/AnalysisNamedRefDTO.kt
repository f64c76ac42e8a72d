/*
 * Holds an integer id and a name as a kotlinx-serializable data class.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalysisNamedRefDTO(
    val id: Int,
    val name: String,
)
