/*
 * Serializable row pairing a user and a firm with a repeat count.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode to zero or "—".
 */
@Serializable
data class AnalysisVisitRepeatRowDTO(
    val userId: Int = 0,
    val userName: String = "—",
    val firmId: Int = 0,
    val firmName: String = "—",
    val repeatCount: Int = 0
)
