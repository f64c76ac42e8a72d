/*
 * Bundles the colors and border width for a role-tinted card.
 */
package com.valrevel.app.features.firms

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

internal data class RoleTintUi(
    val background: Color,
    val border: Color,
    val borderWidth: Dp,
    val title: Color,
    val text: Color,
    val meta: Color,
)
