/*
 * Holds a mutable dark-mode flag, shared through LocalThemeManager.
 */
package com.valrevel.app.designsystem.theme

class ThemeManager {
    var isDark: Boolean = false
}
