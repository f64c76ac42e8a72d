/*
 * Wraps composable content in the app theme. It first provides a ThemeManager through
 * LocalThemeManager, then applies MaterialTheme with a light color scheme built from AppColors and
 * typography built from AppTypography. Code below the theme can read the manager with
 * LocalThemeManager.current, and Material components pick up the mapped colors and text styles.
 */
package com.valrevel.app.designsystem.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf

import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.AppTypography

/**
 * Static local: changing the provided manager recomposes everything below the provider, not just
 * readers. The default applies when no ValreVelTheme encloses the reader.
 */
val LocalThemeManager: androidx.compose.runtime.ProvidableCompositionLocal<ThemeManager> =
    staticCompositionLocalOf { ThemeManager() }

/**
 * Maps the app text styles onto Material slots. The body style fills both bodyLarge and
 * bodyMedium, and any slot not listed keeps the Material default.
 */
private val AppMaterialTypography = Typography(
    displayLarge = AppTypography.display,
    headlineMedium = AppTypography.title,
    titleLarge = AppTypography.headline,
    bodyLarge = AppTypography.body,
    bodyMedium = AppTypography.body,
    bodySmall = AppTypography.caption,
    labelLarge = AppTypography.button,
    labelSmall = AppTypography.micro
)

/**
 * Color roles not named here, such as tertiary, keep the lightColorScheme defaults. Each on-color
 * sets the content color drawn over its matching role.
 */
private val LightColors = lightColorScheme(
    primary = AppColors.brand,
    onPrimary = AppColors.surface,
    primaryContainer = AppColors.brandSoft,
    onPrimaryContainer = AppColors.brandDeep,
    secondary = AppColors.brandDark,
    onSecondary = AppColors.surface,
    background = AppColors.canvas,
    onBackground = AppColors.text,
    surface = AppColors.surface,
    onSurface = AppColors.text,
    surfaceVariant = AppColors.canvas,
    onSurfaceVariant = AppColors.textSecondary,
    error = AppColors.danger,
    onError = AppColors.surface,
    outline = AppColors.border
)

@Composable
fun ValreVelTheme(
    manager: ThemeManager = ThemeManager(),
    content: @Composable () -> Unit
) {
    // The provider sits outside MaterialTheme, so the theme's content can read the manager too.
    CompositionLocalProvider(LocalThemeManager provides manager) {
        MaterialTheme(
            colorScheme = LightColors,
            typography = AppMaterialTypography,
            content = content
        )
    }
}
