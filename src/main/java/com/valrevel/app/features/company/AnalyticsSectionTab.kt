/*
 * Lists the analytics sections, each pairing a key string used for lookup with a display label.
 */
package com.valrevel.app.features.company

enum class AnalyticsSectionTab(val key: String, val label: String) {
    OVERVIEW("overview", "Genel Analiz"),
    WIN_LOSS("win_loss", "Kazan — Kaybet"),
    EVRAK_PASTA("evrak_pasta", "Evrak Pastası"),
    ATAMA_PASTA("atama_pasta", "Atama Pastası"),
    ZIYARET_PASTA("ziyaret_pasta", "Ziyaret Pastası"),
    ASSIGNMENT_HISTORY("assignment_history", "Atama / Onay Geçmişi"),
    ;

    companion object {
        /**
         * A null or unmatched key yields OVERVIEW, so callers always get a tab.
         */
        fun fromKey(raw: String?): AnalyticsSectionTab =
            entries.find { it.key == raw } ?: OVERVIEW
    }
}
