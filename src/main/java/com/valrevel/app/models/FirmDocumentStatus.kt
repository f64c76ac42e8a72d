/*
 * Holds nine nullable flags, one per required document, and condenses them into a single status
 * label via getLabel.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Every flag defaults to null, so a serialized form that omits a key still decodes, and that
 * document counts as absent.
 */
@Serializable
data class FirmDocumentStatus(
    val hasDocSozlesmeler: Boolean? = null,
    val hasDocYillikCalisma: Boolean? = null,
    val hasDocYillikEgitim: Boolean? = null,
    val hasDocYilSonuDegerlendirme: Boolean? = null,
    val hasDocEvrakTeslimTutanagi: Boolean? = null,
    val hasDocSaglikGuvenlikPlani: Boolean? = null,
    val hasDocAcilDurumEylemPlani: Boolean? = null,
    val hasDocRiskAnaliziProseduruVeAnalizi: Boolean? = null,
    val hasDocEgitimKatilimFormu: Boolean? = null
) {
    // "TAM" when every document is present, otherwise "Eksik (present/total)"
    fun getLabel(): String {
        // Comparing with true makes both null and false count as missing.
        val checks = listOf(
            hasDocSozlesmeler == true,
            hasDocYillikEgitim == true,
            hasDocYillikCalisma == true,
            hasDocYilSonuDegerlendirme == true,
            hasDocEvrakTeslimTutanagi == true,
            hasDocSaglikGuvenlikPlani == true,
            hasDocAcilDurumEylemPlani == true,
            hasDocRiskAnaliziProseduruVeAnalizi == true,
            hasDocEgitimKatilimFormu == true
        )
        val count = checks.count { it }
        // For example, seven true flags out of nine give "Eksik (7/9)".
        return if (count == checks.size) "TAM" else "Eksik ($count/${checks.size})"
    }
}
