/*
 * Serializable id-and-label pair for one visit document option, with shared default options.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class VisitDocumentOptionDTO(val id: String, val label: String) {
    companion object {
        /**
         * Four entries in fixed order; ids are lowercase ASCII with underscores, while labels keep
         * Turkish letters.
         */
        val defaults = listOf(
            VisitDocumentOptionDTO("sertifika", "Sertifika"),
            VisitDocumentOptionDTO("egitim_plani", "Eğitim Planı"),
            VisitDocumentOptionDTO("kkd_tutanagi", "KKD Tutanağı"),
            VisitDocumentOptionDTO("tespit_oneri_defteri", "Tespit Öneri Defteri")
        )
    }
}
