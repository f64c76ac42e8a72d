/*
 * Maps a lazy-list index to a content type by applying the given function to the firm at that
 * index in items.
 */
package com.valrevel.app.features.firms

import com.valrevel.app.models.FirmSummary

class FirmRowItemsContentType(
    private val contentType: (FirmSummary) -> Any?,
    private val items: List<FirmSummary>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
