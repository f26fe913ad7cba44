/*
 * Turns a chosen theme mode and accent colour into one app palette, and applies that palette to
 * the screen. buildPalette picks every colour role from per-theme tables, takes the primary tones
 * from the accent, and packs them into a UykucuPalette. UykucuTheme builds that palette on each
 * composition and colours the system bars after composition. It then maps a subset of the palette
 * onto a Material 3 colour scheme and provides both. Custom components read LocalUykucuPalette,
 * while Material components read MaterialTheme.colorScheme.
 */
package app.braverix.sleep.ui.theme

import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

// Uygulama genelinde geçerli paleti sağlar; varsayılan olarak mor gece teması ve altın vurgu rengi kullanılır.
val LocalUykucuPalette: ProvidableCompositionLocal<UykucuPalette> = staticCompositionLocalOf {
    // This default is used only where no UykucuTheme provider sits above the reader. Because the
    // local is static, providing a new palette recomposes the whole subtree below the provider,
    // not just the readers.
    buildPalette(AppThemeMode.PURPLE_NIGHT, AppAccentColor.GOLD)
}

/**
 * This is a pure function: the same theme and accent always give equal palettes. Every when below
 * is an expression over the enum with no else branch, so adding an AppThemeMode constant stops
 * compilation until each table gets a row.
 */
fun buildPalette(
    theme: AppThemeMode,
    accent: AppAccentColor
): UykucuPalette {
    // Colour(r, g, b) takes 0–255 channels and is fully opaque. The background, secondary, surface
    // and card tables step lighter in that order for each dark theme; for PURPLE_NIGHT the red
    // channel goes 10, 17, 22, 31.
    val background = when (theme) {
        AppThemeMode.AMOLED_BLACK -> Color(0, 0, 0)
        AppThemeMode.PURPLE_NIGHT -> Color(10, 12, 24)
        AppThemeMode.WARM_CEDAR -> Color(20, 15, 13)
        AppThemeMode.FOREST_MOSS -> Color(13, 21, 18)
        AppThemeMode.WARM_GRAPHITE -> Color(18, 18, 17)
        AppThemeMode.PARLIAMENT_BLUE -> Color(8, 19, 44)
        AppThemeMode.WARM_LINEN -> Color(250, 247, 242)
    }
    val secondary = when (theme) {
        AppThemeMode.AMOLED_BLACK -> Color(5, 5, 8)
        AppThemeMode.PURPLE_NIGHT -> Color(17, 20, 38)
        AppThemeMode.WARM_CEDAR -> Color(28, 22, 18)
        AppThemeMode.FOREST_MOSS -> Color(19, 30, 25)
        AppThemeMode.WARM_GRAPHITE -> Color(25, 24, 22)
        AppThemeMode.PARLIAMENT_BLUE -> Color(12, 27, 60)
        AppThemeMode.WARM_LINEN -> Color(244, 240, 232)
    }
    val surface = when (theme) {
        AppThemeMode.AMOLED_BLACK -> Color(11, 11, 15)
        AppThemeMode.PURPLE_NIGHT -> Color(22, 25, 48)
        AppThemeMode.WARM_CEDAR -> Color(34, 27, 22)
        AppThemeMode.FOREST_MOSS -> Color(24, 38, 32)
        AppThemeMode.WARM_GRAPHITE -> Color(32, 31, 29)
        AppThemeMode.PARLIAMENT_BLUE -> Color(17, 36, 76)
        AppThemeMode.WARM_LINEN -> Color(255, 255, 255)
    }
    val card = when (theme) {
        AppThemeMode.AMOLED_BLACK -> Color(18, 18, 24)
        AppThemeMode.PURPLE_NIGHT -> Color(31, 35, 64)
        AppThemeMode.WARM_CEDAR -> Color(46, 37, 30)
        AppThemeMode.FOREST_MOSS -> Color(33, 50, 42)
        AppThemeMode.WARM_GRAPHITE -> Color(44, 42, 39)
        AppThemeMode.PARLIAMENT_BLUE -> Color(24, 48, 96)
        AppThemeMode.WARM_LINEN -> Color(245, 242, 236)
    }
    // For every theme except WARM_LINEN, the border is a translucent tint, so its visible colour
    // depends on what it is drawn over. WARM_LINEN uses an opaque colour instead.
    val border = when (theme) {
        AppThemeMode.AMOLED_BLACK -> Color.White.copy(alpha = 0.11f)
        AppThemeMode.PURPLE_NIGHT -> Color(62, 68, 116).copy(alpha = 0.45f)
        AppThemeMode.WARM_CEDAR -> Color(124, 96, 74).copy(alpha = 0.36f)
        AppThemeMode.FOREST_MOSS -> Color(82, 122, 102).copy(alpha = 0.38f)
        AppThemeMode.WARM_GRAPHITE -> Color(114, 108, 98).copy(alpha = 0.36f)
        AppThemeMode.PARLIAMENT_BLUE -> Color(78, 124, 204).copy(alpha = 0.42f)
        AppThemeMode.WARM_LINEN -> Color(235, 230, 220)
    }
    // Only the dark or light primary of the accent is chosen here; the theme itself adds no tint
    // to it.
    val primary = if (theme.isDark()) accent.darkPrimary else accent.lightPrimary
    // AMOLED_BLACK, PURPLE_NIGHT and WARM_LINEN use soft backgrounds that the accent defines
    // itself. The other four all derive theirs the same way, as the dark primary at 16% alpha.
    val primarySoft = when (theme) {
        AppThemeMode.AMOLED_BLACK -> accent.amoledSoftBackground
        AppThemeMode.PURPLE_NIGHT -> accent.darkSoftBackground
        AppThemeMode.WARM_CEDAR -> accent.darkPrimary.copy(alpha = 0.16f)
        AppThemeMode.FOREST_MOSS -> accent.darkPrimary.copy(alpha = 0.16f)
        AppThemeMode.WARM_GRAPHITE -> accent.darkPrimary.copy(alpha = 0.16f)
        AppThemeMode.PARLIAMENT_BLUE -> accent.darkPrimary.copy(alpha = 0.16f)
        AppThemeMode.WARM_LINEN -> accent.lightSoftBackground
    }
    val secondaryAccent = when (theme) {
        AppThemeMode.AMOLED_BLACK, AppThemeMode.PURPLE_NIGHT -> Color(164, 150, 242)
        AppThemeMode.WARM_CEDAR -> Color(218, 162, 114)
        AppThemeMode.FOREST_MOSS -> Color(142, 196, 166)
        AppThemeMode.WARM_GRAPHITE -> Color(206, 182, 142)
        AppThemeMode.PARLIAMENT_BLUE -> Color(122, 174, 252)
        AppThemeMode.WARM_LINEN -> Color(119, 117, 166)
    }
    val secondaryAccentSoft = when (theme) {
        AppThemeMode.AMOLED_BLACK -> Color(18, 16, 30)
        AppThemeMode.PURPLE_NIGHT -> Color(36, 34, 68)
        AppThemeMode.WARM_CEDAR -> Color(50, 36, 26)
        AppThemeMode.FOREST_MOSS -> Color(24, 44, 36)
        AppThemeMode.WARM_GRAPHITE -> Color(44, 40, 34)
        AppThemeMode.PARLIAMENT_BLUE -> Color(22, 44, 92)
        AppThemeMode.WARM_LINEN -> Color(240, 238, 247)
    }
    // Success and warning tones have one dark and one light value, chosen by isDark. Only their
    // soft backgrounds vary per theme.
    val success = if (theme.isDark()) Color(122, 196, 180) else Color(90, 139, 126)
    val successSoft = when (theme) {
        AppThemeMode.AMOLED_BLACK -> Color(12, 22, 20)
        AppThemeMode.PURPLE_NIGHT -> Color(24, 42, 52)
        AppThemeMode.WARM_CEDAR -> Color(28, 36, 30)
        AppThemeMode.FOREST_MOSS -> Color(22, 46, 38)
        AppThemeMode.WARM_GRAPHITE -> Color(26, 38, 34)
        AppThemeMode.PARLIAMENT_BLUE -> Color(16, 46, 62)
        AppThemeMode.WARM_LINEN -> Color(237, 245, 242)
    }
    val warning = if (theme.isDark()) Color(235, 156, 136) else Color(219, 147, 121)
    val warningSoft = when (theme) {
        AppThemeMode.AMOLED_BLACK -> Color(26, 16, 16)
        AppThemeMode.PURPLE_NIGHT -> Color(48, 34, 48)
        AppThemeMode.WARM_CEDAR -> Color(54, 34, 26)
        AppThemeMode.FOREST_MOSS -> Color(46, 36, 30)
        AppThemeMode.WARM_GRAPHITE -> Color(48, 36, 32)
        AppThemeMode.PARLIAMENT_BLUE -> Color(46, 34, 62)
        AppThemeMode.WARM_LINEN -> Color(250, 241, 235)
    }
    val textPrimary = when (theme) {
        AppThemeMode.AMOLED_BLACK -> Color(238, 238, 244)
        AppThemeMode.PURPLE_NIGHT -> Color(240, 237, 250)
        AppThemeMode.WARM_CEDAR -> Color(244, 237, 228)
        AppThemeMode.FOREST_MOSS -> Color(236, 243, 238)
        AppThemeMode.WARM_GRAPHITE -> Color(241, 238, 232)
        AppThemeMode.PARLIAMENT_BLUE -> Color(238, 244, 255)
        AppThemeMode.WARM_LINEN -> Color(33, 35, 42)
    }
    val textSecondary = when (theme) {
        AppThemeMode.AMOLED_BLACK -> Color(158, 158, 170)
        AppThemeMode.PURPLE_NIGHT -> Color(172, 168, 202)
        AppThemeMode.WARM_CEDAR -> Color(188, 174, 158)
        AppThemeMode.FOREST_MOSS -> Color(166, 188, 176)
        AppThemeMode.WARM_GRAPHITE -> Color(176, 172, 164)
        AppThemeMode.PARLIAMENT_BLUE -> Color(164, 184, 222)
        AppThemeMode.WARM_LINEN -> Color(110, 115, 130)
    }
    val textTertiary = when (theme) {
        AppThemeMode.AMOLED_BLACK -> Color(108, 108, 122)
        AppThemeMode.PURPLE_NIGHT -> Color(122, 118, 154)
        AppThemeMode.WARM_CEDAR -> Color(138, 124, 108)
        AppThemeMode.FOREST_MOSS -> Color(116, 140, 128)
        AppThemeMode.WARM_GRAPHITE -> Color(126, 122, 115)
        AppThemeMode.PARLIAMENT_BLUE -> Color(114, 138, 184)
        AppThemeMode.WARM_LINEN -> Color(157, 162, 175)
    }

    // The arguments are positional, so their order must match the UykucuPalette constructor
    // exactly; swapping two Color arguments still compiles. The tenth argument repeats the dark
    // primary for dark themes, but uses the light primary at 88% alpha otherwise. The eleventh
    // takes the accent's gradient end whatever the theme.
    return UykucuPalette(
        theme,
        accent,
        background,
        secondary,
        surface,
        card,
        border,
        primary,
        primarySoft,
        if (theme.isDark()) accent.darkPrimary else accent.lightPrimary.copy(alpha = 0.88f),
        accent.gradientEnd,
        success,
        successSoft,
        secondaryAccent,
        secondaryAccentSoft,
        warning,
        warningSoft,
        textPrimary,
        textSecondary,
        textTertiary
    )
}

@Composable
fun UykucuTheme(
    themeMode: AppThemeMode,
    accentColor: AppAccentColor,
    content: @Composable () -> Unit
) {
    // The palette is rebuilt on every recomposition of this function. It is then shared by the bar
    // colouring, the Material scheme and the provider, so all three always agree.
    val palette = buildPalette(themeMode, accentColor)
    
    // Sistem çubuklarını (Status/Navigation Bar) temaya göre yeniden boyayan kod bloğu
    val view = LocalView.current
    // Preview and layout-editor views report edit mode and have no real window, so the bar code is
    // skipped there.
    if (!view.isInEditMode) {
        // SideEffect runs after each successful composition, so the bars follow a theme change
        // without any extra trigger.
        SideEffect {
            // When the view's context is not an Activity, there is no window to colour, and the
            // block quietly does nothing.
            val window = (view.context as? Activity)?.window ?: return@SideEffect
            window.statusBarColor = palette.background.toArgb()
            // The navigation bar takes the surface colour, while the status bar takes the
            // background colour, so the two bars can differ.
            window.navigationBarColor = palette.surface.toArgb()
            
            // Both appearance flags set the icon colour, not the bar colour: true gives dark icons
            // for a light bar.
            val windowInsetsController = WindowCompat.getInsetsController(window, view)
            // Koyu modda ikonlar beyaz (false), açık modda siyah (true) olmalı
            windowInsetsController.isAppearanceLightStatusBars = !palette.isDark()
            windowInsetsController.isAppearanceLightNavigationBars = !palette.isDark()
        }
    }

    // The two branches pass the same roles except onPrimary. Roles not passed here keep the
    // Material defaults of the chosen builder, so those defaults also differ between dark and
    // light.
    val colorScheme = if (palette.isDark()) {
        darkColorScheme(
            primary = palette.gold,
            onPrimary = palette.background,
            secondary = palette.lavender,
            tertiary = palette.sage,
            background = palette.background,
            onBackground = palette.textPrimary,
            surface = palette.surface,
            onSurface = palette.textPrimary,
            surfaceVariant = palette.surfaceSubtle,
            onSurfaceVariant = palette.textSecondary,
            outline = palette.border
        )
    } else {
        lightColorScheme(
            primary = palette.gold,
            onPrimary = Color(255, 255, 255),
            secondary = palette.lavender,
            tertiary = palette.sage,
            background = palette.background,
            onBackground = palette.textPrimary,
            surface = palette.surface,
            onSurface = palette.textPrimary,
            surfaceVariant = palette.surfaceSubtle,
            onSurfaceVariant = palette.textSecondary,
            outline = palette.border
        )
    }

    // The palette is provided outside MaterialTheme. Content therefore sees both the palette and
    // the Material scheme, which both come from the same palette instance.
    CompositionLocalProvider(
        LocalUykucuPalette provides palette
    ) {
        MaterialTheme(
            colorScheme = colorScheme,
            content = content
        )
    }
}
