/*
 * Holds mutable query state for listing firms: search text, status, risk, per-column filters and
 * page number.
 */
package com.valrevel.app.models

/**
 * Defaults give page 1, status "active" and no filters; callers can change any field in place.
 */
data class FirmListQuery(
    var q: String? = null,
    var status: String = "active",
    var risk: String? = null,
    var page: Int = 1,
    var columnFilters: Map<String, String> = emptyMap(),
    var doctor: String? = null,
    var city: String? = null,
    var dsp: String? = null,
    var evrak: String? = null
)
