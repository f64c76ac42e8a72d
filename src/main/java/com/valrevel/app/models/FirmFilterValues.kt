/*
 * Holds one optional list of string values for each filter field.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so decoding treats every key as optional.
 */
@Serializable
data class FirmFilterValues(
    val firma: List<String>? = null,
    val il: List<String>? = null,
    val tehlike: List<String>? = null,
    val uzman: List<String>? = null,
    val doktor: List<String>? = null,
    val dsp: List<String>? = null,
    val evrak: List<String>? = null
)
