/*
 * Holds serializable counts for a firm list summary; any count missing from the input decodes as
 * null.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class FirmListSummary(
    val active: Int? = null,
    val inactive: Int? = null,
    val missingSpecialist: Int? = null,
    val missingDoctor: Int? = null,
    val missingDsp: Int? = null,
    val zeroEmployee: Int? = null,
)
