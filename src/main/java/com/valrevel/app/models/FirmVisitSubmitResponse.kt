/*
 * Reply to a visit submit; both the flag and the message may be missing.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class FirmVisitSubmitResponse(
    val ok: Boolean? = null,
    val message: String? = null,
)
