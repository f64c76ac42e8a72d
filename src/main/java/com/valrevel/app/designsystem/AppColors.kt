/*
 * Holds the app's fixed color palette as ARGB Compose colors, along with two gradient brushes
 * built from it. Many entries are aliases of other entries. Kotlin initializes an object's
 * properties in declaration order, so any alias or brush must be declared after the values it
 * reads. Otherwise it would capture an uninitialized value.
 */
package com.valrevel.app.designsystem

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

object AppColors {

    val brand = Color(0xFF2F7A4C)
    val brandDeep = Color(0xFF1F5536)
    /**
     * Aliases share the same value as their target, so changing brandDeep also changes brandDark
     * and userAccentDeep.
     */
    val brandDark = brandDeep
    val brandActive = Color(0xFF276843)
    val brandSoft = Color(0xFFE7F3EB)
    val brandSurface = brandSoft
    val accent = Color(0xFF3D9A4A)
    /**
     * The 0x24 alpha byte makes this the accent color at roughly 14% opacity.
     */
    val accentSoft = Color(0x243D9A4A)

    val background = Color(0xFFFFFFFF)
    val canvas = Color(0xFFF2F6F3)
    val appBackground = canvas
    val surface = Color(0xFFFFFFFF)
    val surfaceElevated = Color(0xFFF9FAFB)
    val text = Color(0xFF1C2B22)
    val textSecondary = Color(0xFF5D6F64)
    val secondaryText = textSecondary
    val tertiaryText = Color(0xFF8A9A90)
    val textTertiary = tertiaryText
    val muted = textSecondary

    val danger = Color(0xFFDC2626)
    val dangerSurface = Color(0xFFFEE2E2)
    val error = danger
    val errorSurface = dangerSurface
    val success = Color(0xFF16A34A)
    val successSurface = Color(0xFFDCFCE7)
    val warning = Color(0xFFD97706)
    val warningSurface = Color(0xFFFEF3C7)

    val userAccent = brand
    val userAccentDeep = brandDeep
    val border = Color(0xFFD5E3D9)
    val hairline = border
    val dockFill = Color(0xFFFFFFFF)

    /**
     * copy returns a new color at 95% alpha and leaves brandDeep itself unchanged.
     */
    val brandGradient: Brush = Brush.linearGradient(
        colors = listOf(brand, brandDeep.copy(alpha = 0.95f), brandActive)
    )

    /**
     * Canvas at both ends frames the white surface in the middle, so the gradient fades out and
     * back.
     */
    val softCanvasGradient: Brush = Brush.linearGradient(
        colors = listOf(
            canvas,
            surface,
            canvas
        )
    )
}
