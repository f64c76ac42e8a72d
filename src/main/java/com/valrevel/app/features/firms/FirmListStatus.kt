/*
 * Picks the list state, which is always Ready once any items exist. Loading wins over an error
 * when the list is empty.
 */
package com.valrevel.app.features.firms

internal object FirmListStatus {
    fun present(loading: Boolean, error: String?, itemCount: Int): FirmListPresentation = when {
        loading && itemCount == 0 -> FirmListPresentation.Loading
        error != null && itemCount == 0 -> FirmListPresentation.Error
        !loading && itemCount == 0 -> FirmListPresentation.Empty
        else -> FirmListPresentation.Ready
    }
}
