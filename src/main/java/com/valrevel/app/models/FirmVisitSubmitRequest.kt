/*
 * Serializable request body reporting a firm visit's outcome, position and optional evidence such
 * as GPS samples, documents and follow-up flags.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Only isSuccess, lat and lng must be supplied; every other field is nullable and defaults to
 * null.
 */
@Serializable
data class FirmVisitSubmitRequest(
    val isSuccess: Boolean,
    val note: String? = null,
    val lat: Double,
    val lng: Double,
    val accuracy: Double? = null,
    val gpsSamples: List<VisitGpsSampleDTO>? = null,
    val visitDocuments: Map<String, String>? = null,
    val tespitOneriVerildi: Boolean? = null,
    val tespitOneriRedelivery: Boolean? = null,
    val tespitOneriRedeliveryReason: String? = null,
    val doktorIleZiyaret: Boolean? = null,
    val doctorSpecialistId: Int? = null
)
