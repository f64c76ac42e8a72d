/*
 * The state the firm list screen shows, as chosen by FirmListStatus.
 */
package com.valrevel.app.features.firms

internal enum class FirmListPresentation {
    Loading, Ready, Empty, Error,
}
