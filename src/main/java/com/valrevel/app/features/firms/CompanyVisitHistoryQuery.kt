package com.valrevel.app.features.firms

/**
 * Firma ziyaret geçmişi için sayfa ve sorgu parametreleri mantığı.
 */
object CompanyVisitHistoryQuery {

    /** Arama/durum/sayfa sorgu parametreleri — yalnızca anlamlı değerler gidiyor (varsayılanlar düşülüyor). */
    fun parameters(search: String?, status: String?, page: Int): List<Pair<String, String>> = buildList {
        // A null or whitespace-only search trims to empty and sends no q.
        val query = search?.trim().orEmpty()
        if (query.isNotEmpty()) add("q" to query)
        // Only "success" and "failed" are sent; null or any other status adds no status filter.
        if (status == "success" || status == "failed") add("status" to status)
        // Page 1, zero or negative pages are left out; page 3 adds page=3.
        if (page > 1) add("page" to page.toString())
    }

    /** Son sayfaya gelinmediyse bir sonraki sayfa numarası, aksi halde null. */
    fun nextPage(current: Int, lastPage: Int): Int? =
        if (current >= 1 && lastPage >= 1 && current < lastPage) current + 1 else null

    /** Filtre değiştiğinde sonraki çağrı hep ilk sayfadan. */
    fun pageAfterFilterChange(): Int = 1
}
