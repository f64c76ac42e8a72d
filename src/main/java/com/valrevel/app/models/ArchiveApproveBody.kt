/*
 * Request body for archive approval: checklist entries plus document date.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class ArchiveApproveBody(
    val docChecklist: List<String>,
    val documentDate: String
)
