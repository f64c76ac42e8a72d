/*
 * A labeled firm route shown as a link on a hub or sheet.
 */
package com.valrevel.app.features.firms

internal data class FirmHubLink(
    val title: String,
    val route: FirmRoute,
)
