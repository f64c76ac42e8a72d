/*
 * Holds one decoded response: an optional firm summary, monthly fee strings and a list of payment
 * plans.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so kotlinx decoding still succeeds when any key is missing.
 */
@Serializable
data class FirmTahsilatResponse(
    val firm: FirmSummary? = null,
    val monthlyFeeAmount: String? = null,
    val monthlyFeePaidYearMonth: String? = null,
    val plans: List<FirmPaymentPlanDTO> = emptyList()
)
