/*
 * Bundles a theme's colors with the mode and accent they belong to, so UI code reads every color
 * from one value.
 */
package app.braverix.sleep.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Only success has a default; every other color must be supplied.
 */
data class UykucuPalette(
    val themeMode: AppThemeMode,
    val accentColor: AppAccentColor,
    val background: Color,
    val backgroundSecondary: Color,
    val surface: Color,
    val surfaceSubtle: Color,
    val border: Color,
    val gold: Color,
    val goldLight: Color,
    val goldGradientStart: Color,
    val goldGradientEnd: Color,
    val sage: Color,
    val sageLight: Color,
    val lavender: Color,
    val lavenderLight: Color,
    val peach: Color,
    val peachLight: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textTertiary: Color,
    val success: Color = Color(0xFF4CC480)
) {
    /**
     * These flags are read from themeMode each time, so a copy() with a new mode reports matching
     * flags.
     */
    fun isDark(): Boolean = themeMode.isDark()
    fun isAmoled(): Boolean = themeMode.isAmoled()
}
