/*
 * Serializable document tally; any count missing from the input decodes as zero.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class NotificationDocSummaryDTO(
    val total: Int = 0,
    val complete: Int = 0,
    val missing: Int = 0,
)
