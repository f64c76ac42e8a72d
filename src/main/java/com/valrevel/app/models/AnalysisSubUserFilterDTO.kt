/*
 * One sub-user choice of the analysis filter; missing id decodes as 0.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalysisSubUserFilterDTO(
    val id: Int = 0,
    val name: String = "—",
)
