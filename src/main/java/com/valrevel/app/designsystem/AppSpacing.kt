/*
 * Defines dp constants for spacing, corner radii, elevation and minimum touch size, with the
 * spacing scale climbing from 4 to 40 dp.
 */
package com.valrevel.app.designsystem

import androidx.compose.ui.unit.dp

object AppSpacing {
    val xs = 4.dp
    val sm = 8.dp
    val md = 12.dp
    val lg = 20.dp
    val xl = 28.dp
    val xxl = 40.dp

    val screen = 16.dp

    val radiusSM = 10.dp
    val radiusMD = 14.dp
    val radiusLG = 22.dp
    val radiusXL = 26.dp

    val elevationCard = 1.dp
    val elevationRaised = 3.dp

    val minTouch = 48.dp
}
