/*
 * Serializable record for one payment plan installment with its due date, amount, note and payment
 * status.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Only id is required; any other field missing from the input decodes to null, and amount stays
 * text.
 */
@Serializable
data class FirmPaymentPlanDTO(
    val id: Int,
    val dueDate: String? = null,
    val amount: String? = null,
    val note: String? = null,
    val isPaid: Boolean? = null,
    val paidAt: String? = null
)
