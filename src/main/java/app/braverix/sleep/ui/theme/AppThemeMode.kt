/*
 * Lists seven app themes and classifies each as dark or light, and as pure black or not. It
 * supplies a localized short label, a longer title and a preview swatch color for each. Every
 * member resolves by equality or an exhaustive when on the constant, so the enum holds no state.
 * Both title functions read L10n.isTurkish on each call.
 */
package app.braverix.sleep.ui.theme

import androidx.compose.ui.graphics.Color

import app.braverix.sleep.core.localization.L10n

import kotlinx.serialization.Serializable

/**
 * Theme options — purple-tinted dark is the default.
 */
@Serializable
enum class AppThemeMode(val rawValue: String) {
    /**
     * kotlinx.serialization stores these by constant name, not by rawValue, so renaming a constant
     * changes saved values.
     */
    PURPLE_NIGHT("purple_night"),
    WARM_CEDAR("warm_cedar"),
    FOREST_MOSS("forest_moss"),
    WARM_GRAPHITE("warm_graphite"),
    PARLIAMENT_BLUE("parliament_blue"),
    AMOLED_BLACK("amoled_black"),
    WARM_LINEN("warm_linen");

    /**
     * Only WARM_LINEN counts as light, so any constant added later is treated as dark unless this
     * check changes, and AMOLED_BLACK is both dark and amoled.
     */
    fun isDark(): Boolean = this != WARM_LINEN

    /** Pure black OLED mode. */
    fun isAmoled(): Boolean = this == AMOLED_BLACK

    /** Short label. */
    fun shortTitle(): String = when (this) {
        PURPLE_NIGHT -> if (L10n.isTurkish) "Gece Moru" else "Deep Night"
        WARM_CEDAR -> if (L10n.isTurkish) "Sıcak Sedir" else "Warm Cedar"
        FOREST_MOSS -> if (L10n.isTurkish) "Gece Ormanı" else "Forest Moss"
        WARM_GRAPHITE -> if (L10n.isTurkish) "Sıcak Grafit" else "Warm Graphite"
        PARLIAMENT_BLUE -> if (L10n.isTurkish) "Parlament" else "Parliament"
        // This label is the same in both languages, unlike every other short label.
        AMOLED_BLACK -> "AMOLED"
        WARM_LINEN -> if (L10n.isTurkish) "Sıcak Keten" else "Warm Linen"
    }

    /** Full descriptive title. */
    fun title(): String = when (this) {
        PURPLE_NIGHT -> if (L10n.isTurkish) "Koyu Gece (Varsayılan)" else "Deep Night (Default)"
        WARM_CEDAR -> if (L10n.isTurkish) "Sıcak Sedir & Kehribar" else "Warm Cedar & Amber"
        FOREST_MOSS -> if (L10n.isTurkish) "Gece Ormanı & Yosun" else "Forest Moss & Pine"
        WARM_GRAPHITE -> if (L10n.isTurkish) "Sıcak Grafit & Bronz" else "Warm Graphite & Bronze"
        PARLIAMENT_BLUE -> if (L10n.isTurkish) "Parlament Gece" else "Parliament Midnight"
        AMOLED_BLACK -> if (L10n.isTurkish) "AMOLED / QLED Saf Siyah" else "AMOLED / QLED Pure Black"
        WARM_LINEN -> if (L10n.isTurkish) "Sıcak Keten (Açık Tema)" else "Warm Linen (Light)"
    }

    /** Preview swatch color. */
    val swatchColor: Color
        get() = when (this) {
            PURPLE_NIGHT -> Color(36, 34, 64)
            WARM_CEDAR -> Color(36, 27, 22)
            FOREST_MOSS -> Color(22, 37, 31)
            WARM_GRAPHITE -> Color(34, 33, 30)
            PARLIAMENT_BLUE -> Color(16, 34, 72)
            // This is the only swatch built from a library constant instead of an RGB triple, and
            // it is fully opaque black.
            AMOLED_BLACK -> Color.Black
            WARM_LINEN -> Color(245, 240, 232)
        }
}
