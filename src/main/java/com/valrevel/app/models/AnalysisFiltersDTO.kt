/*
 * Serializable sub-user filter list that decodes to empty when the field is missing.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalysisFiltersDTO(
    val subUsers: List<AnalysisSubUserFilterDTO> = emptyList()
)
