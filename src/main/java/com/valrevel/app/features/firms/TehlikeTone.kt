/*
 * Pairs a background color with a foreground color.
 */
package com.valrevel.app.features.firms

import androidx.compose.ui.graphics.Color

internal data class TehlikeTone(
    val bg: Color,
    val fg: Color,
)
