/*
 * Holds the Compose state for a paged, filterable list of firms and loads it through the
 * repository. Each filter, search or paging action updates its state, usually resets page to 1,
 * and then calls load(). load() first shows a matching cached response that is less than two
 * minutes old, then always fetches fresh data. A generation counter makes sure only the newest
 * load writes results, errors or the loading flag. Typing is debounced so a search starts only
 * after input pauses.
 */
package com.valrevel.app.features.firms

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valrevel.app.core.network.userFacingListMessage
import com.valrevel.app.models.FirmFilterValues
import com.valrevel.app.models.FirmListQuery
import com.valrevel.app.models.FirmListResponse
import com.valrevel.app.models.FirmListSummary
import com.valrevel.app.models.FirmSummary
import com.valrevel.app.repositories.FirmRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException

class FirmsListViewModel(private val repository: FirmRepository) : ViewModel() {
    var items by mutableStateOf<List<FirmSummary>>(emptyList())
    var query by mutableStateOf("")
    var loading by mutableStateOf(true)
    var error by mutableStateOf<String?>(null)
    var route by mutableStateOf<FirmRoute>(FirmRoute.List)
    var risk by mutableStateOf<String?>(null)
    var status by mutableStateOf("active")
    var columnFilters by mutableStateOf<Map<String, String>>(emptyMap())
    var filterValues by mutableStateOf<FirmFilterValues?>(null)
    var summary by mutableStateOf<FirmListSummary?>(null)
    var page by mutableStateOf(1)
    var lastPage by mutableStateOf(1)
    var total by mutableStateOf(0)
    var searchHint by mutableStateOf<String?>(null)

    /**
     * Incremented by every load(). Only the job whose captured generation still matches may write
     * the cache, items, error or loading flag, so late results from older requests are dropped.
     */
    private var loadGeneration: Int = 0
    private var loadJob: Job? = null
    private var searchJob: Job? = null

    fun load() {
        loadJob?.cancel()
        val generation = ++loadGeneration
        val trimmed = query.trim()
        // A trimmed query shorter than three characters is sent as null, so "ab" lists firms
        // unfiltered instead of searching.
        val effectiveQuery = if (trimmed.length >= MIN_SEARCH_CHARS) trimmed else null
        // Builds a key such as "active||1||city=X" from status, risk, page, query and column
        // filters. Filters are sorted by key, so insertion order does not create separate entries.
        val cacheKey = listOf(
            status, risk.orEmpty(), page.toString(),
            effectiveQuery.orEmpty(),
            columnFilters.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" },
        ).joinToString("|")
        // A fresh cache hit fills the screen at once, but the network fetch below still runs and
        // replaces it.
        responseCache[cacheKey]?.takeIf {
            System.currentTimeMillis() - it.storedAtMs <= CACHE_TTL_MS
        }?.let { applyResponse(it.response) }

        loadJob = viewModelScope.launch {
            loading = true
            error = null
            try {
                val response = repository.fetchFirms(
                    FirmListQuery(
                        q = effectiveQuery,
                        status = status,
                        risk = risk,
                        page = page,
                        columnFilters = columnFilters,
                    ),
                )
                if (generation == loadGeneration) {
                    responseCache[cacheKey] = CacheEntry(response, System.currentTimeMillis())
                    // Drop the oldest entries once the cache grows past 20.
                    while (responseCache.size > 20) {
                        // LinkedHashMap keeps insertion order, so the first key is the earliest
                        // inserted. Storing an existing key again does not move it.
                        responseCache.remove(responseCache.keys.first())
                    }
                    applyResponse(response)
                }
            } catch (e: CancellationException) {
                // A newer load superseded this one; nothing to report.
            } catch (e: Exception) {
                // Errors are shown only for the newest load, and not when the message mentions
                // cancellation.
                if (generation == loadGeneration && !e.message.orEmpty().contains("cancelled", ignoreCase = true)) {
                    error = e.userFacingListMessage()
                }
            } finally {
                // Only the newest load clears loading, so an older job finishing cannot hide the
                // spinner of a newer one.
                if (generation == loadGeneration) {
                    loading = false
                }
            }
        }
    }

    private fun applyResponse(response: FirmListResponse) {
        items = response.items
        summary = response.summary
        // Keeps the previous filter options when a response omits them.
        filterValues = response.filterValues ?: filterValues
        // Page numbers come from the server. Without pagination data, the current values stay as
        // they were.
        response.pagination?.let {
            page = it.currentPage
            lastPage = it.lastPage
            total = it.total
        }
    }

    fun applyContext(risk: String?, status: String) {
        this.risk = risk
        this.status = status
        page = 1
        load()
    }

    fun changeStatus(value: String) {
        status = value
        page = 1
        load()
    }

    fun setColumnFilter(key: String, value: String?) {
        columnFilters = columnFilters.toMutableMap().apply {
            // A null or blank value removes the filter instead of storing an empty one.
            if (value.isNullOrBlank()) remove(key) else put(key, value)
        }
        page = 1
        load()
    }

    fun clearRisk() {
        risk = null
        page = 1
        load()
    }

    fun search() {
        val q = query.trim()
        // An empty query is allowed and clears the search. One or two characters show a hint and
        // skip loading.
        if (q.isNotEmpty() && q.length < MIN_SEARCH_CHARS) {
            searchHint = "Arama için en az 3 harf yazın."
            return
        }
        searchHint = null
        page = 1
        load()
    }

    fun onQueryChanged(value: String) {
        query = value
        searchJob?.cancel()
        val q = value.trim()
        searchHint = when {
            q.isEmpty() -> null
            q.length < MIN_SEARCH_CHARS -> "En az $MIN_SEARCH_CHARS harf yazın (${q.length}/$MIN_SEARCH_CHARS)"
            else -> null
        }
        // Each keystroke cancels the pending search. A load runs only after 350 ms with no new
        // input, and only if the query is empty or has at least three characters.
        searchJob = viewModelScope.launch {
            delay(350)
            if (q.isEmpty() || q.length >= MIN_SEARCH_CHARS) {
                page = 1
                load()
            }
        }
    }

    fun nextPage() {
        // Moves forward only while below lastPage, which the last response set.
        if (page < lastPage) {
            page += 1
            load()
        }
    }

    fun prevPage() {
        if (page > 1) {
            page -= 1
            load()
        }
    }

    private data class CacheEntry(
        val response: FirmListResponse,
        val storedAtMs: Long,
    )

    companion object {
        private const val MIN_SEARCH_CHARS = 3

        private const val CACHE_TTL_MS = 2 * 60_000L
        /**
         * Lives in the companion, so every instance of this view model shares one cache.
         */
        private val responseCache = LinkedHashMap<String, CacheEntry>()
    }
}
