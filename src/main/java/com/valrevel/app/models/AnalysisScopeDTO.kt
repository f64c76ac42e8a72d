/*
 * Serializable scope description whose fields are all nullable and default to null, so any field
 * absent from the payload decodes as null.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalysisScopeDTO(
    val label: String? = null,
    val companyId: Int? = null,
    val filterUserId: Int? = null,
    val scopedToAssigned: Boolean? = null,
    val firmIdsCount: Int? = null
)
