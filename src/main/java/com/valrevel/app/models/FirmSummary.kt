/*
 * Holds one firm's summary read through kotlinx.serialization, where only id is required and every
 * other property falls back to a blank name or null when missing. Computed getters turn the
 * nullable city and assigned names into display text.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class FirmSummary(
    val id: Int,
    val name: String = "",
    val kaseBasligi: String? = null,
    val sgkDetsisNo: String? = null,
    val city: String? = null,
    val district: String? = null,
    val address: String? = null,
    val employeeCount: Int? = null,
    val tehlikeSinifi: String? = null,
    val naceKodu: String? = null,
    val assignedSpecialistName: String? = null,
    val assignedDoctorName: String? = null,
    val assignedDspName: String? = null,
    val iguOngoingContractStart: String? = null,
    val ihOngoingContractStart: String? = null,
    val dspOngoingContractStart: String? = null,
    val iguAssigneeCertNo: String? = null,
    val ihAssigneeCertNo: String? = null,
    val dspAssigneeCertNo: String? = null,
    val iguRoleStatusTint: String? = null,
    val ihRoleStatusTint: String? = null,
    val dspRoleStatusTint: String? = null,
    val assignedUserNames: String? = null,
    val contactPhone: String? = null,
    val contactEmail: String? = null,
    val locationLat: Double? = null,
    val locationLng: Double? = null,
    val isActive: Boolean? = null,
    val documentStatus: FirmDocumentStatus? = null,
) {
    /**
     * A missing city shows as an empty string, unlike the names below, which show a dash.
     */
    val displayCity: String get() = city ?: ""
    /**
     * Trims first, so null, empty or whitespace-only names all show "—", while " A " shows "A".
     */
    val displaySpecialist: String get() = assignedSpecialistName?.trim().takeIf { !it.isNullOrEmpty() } ?: "—"
    /**
     * Same trim-and-dash rule, applied to the doctor name.
     */
    val displayDoctor: String get() = assignedDoctorName?.trim().takeIf { !it.isNullOrEmpty() } ?: "—"
    /**
     * Same rule again, for the DSP name.
     */
    val displayDsp: String get() = assignedDspName?.trim().takeIf { !it.isNullOrEmpty() } ?: "—"
}
