/*
 * Holds one decoded visit; only id is required, and any other key missing from the input decodes
 * as null.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class FirmVisitDTO(
    val id: Int,
    val visitedAt: String? = null,
    val userName: String? = null,
    val isSuccess: Boolean? = null,
    val note: String? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    val doctorApprovalLabel: String? = null
)
