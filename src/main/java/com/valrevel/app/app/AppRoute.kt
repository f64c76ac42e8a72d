/*
 * Closed set of app screens; only Login carries data, the chosen portal kind.
 */
package com.valrevel.app.app

import com.valrevel.app.models.PortalKind

sealed class AppRoute {
    data object Splash : AppRoute()

    data object PortalChoice : AppRoute()

    data class Login(val portal: PortalKind) : AppRoute()

    data object Home : AppRoute()
}
