/*
 * Holds one visit history entry as a kotlinx-serializable data class, in which only id must be
 * present when decoding.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Every property except id defaults to null, so absent keys decode as null instead of failing.
 */
@Serializable
data class CompanyVisitHistoryItemDTO(
    val id: Int,
    val visitedAt: String? = null,
    val userName: String? = null,
    val isSuccess: Boolean? = null,
    val note: String? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    val doctorApprovalLabel: String? = null,
    val firmId: Int? = null,
    val firmName: String? = null,
    val specialistName: String? = null,
    val sgkDetsisNo: String? = null
)
