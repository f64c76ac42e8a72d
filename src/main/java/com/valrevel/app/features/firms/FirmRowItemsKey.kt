/*
 * Maps a lazy-list index to a key by applying the given function to the firm at that index, such
 * as its id.
 */
package com.valrevel.app.features.firms

import com.valrevel.app.models.FirmSummary

class FirmRowItemsKey(
    private val key: (FirmSummary) -> Any,
    private val items: List<FirmSummary>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key(items[i])
    }
}
