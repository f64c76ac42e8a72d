/*
 * Wrapper of the firm detail reply; the firm key is required.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class FirmDetailResponse(
    val firm: FirmSummary,
)
