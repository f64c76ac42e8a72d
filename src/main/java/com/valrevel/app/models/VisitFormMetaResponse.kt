/*
 * Holds visit form setup data decoded with kotlinx.serialization: document options, doctors, an
 * approval timeout in minutes and GPS settings.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so JSON without that key still decodes, leaving the field null.
 */
@Serializable
data class VisitFormMetaResponse(
    val ok: Boolean? = null,
    val documentOptions: List<VisitDocumentOptionDTO>? = null,
    val doctors: List<VisitFormDoctorDTO>? = null,
    val doctorApprovalTimeoutMinutes: Int? = null,
    val gpsV2: VisitFormGpsDTO? = null,
)
