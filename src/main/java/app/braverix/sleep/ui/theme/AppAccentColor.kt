/*
 * Defines six accent choices. Each one maps, through exhaustive when blocks, to a localized
 * display name and to fixed RGB colors for dark, AMOLED and light surfaces, plus a gradient end
 * color. The getters compute their value on every access, so nothing is cached or shared. Adding a
 * constant makes every when block need a new branch, or compilation fails.
 */
package app.braverix.sleep.ui.theme

import androidx.compose.ui.graphics.Color

import app.braverix.sleep.core.localization.L10n

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization encodes this enum by constant name, so renaming a constant changes the
 * stored form, while rawValue stays a separate lowercase key.
 */
@Serializable
enum class AppAccentColor(val rawValue: String) {
    GOLD("gold"),
    LAVENDER("lavender"),
    SAGE("sage"),
    OCEAN("ocean"),
    ROSE("rose"),
    AMBER("amber");

    /**
     * The name is chosen by reading L10n.isTurkish at call time, so it follows the current flag,
     * and any non-Turkish state falls back to English.
     */
    fun title(): String = when (this) {
        GOLD -> if (L10n.isTurkish) "Gece Altını" else "Night Gold"
        LAVENDER -> if (L10n.isTurkish) "Lavanta" else "Lavender"
        SAGE -> if (L10n.isTurkish) "Adaçayı" else "Sage"
        OCEAN -> if (L10n.isTurkish) "Derin Deniz" else "Deep Ocean"
        ROSE -> if (L10n.isTurkish) "Gece Gülü" else "Night Rose"
        AMBER -> if (L10n.isTurkish) "Kehribar" else "Amber"
    }

    /**
     * Compose Color(r, g, b) takes 0–255 channels at full opacity, so GOLD here is red 228, green
     * 186, blue 120.
     */
    val darkPrimary: Color
        get() = when (this) {
            GOLD -> Color(228, 186, 120)
            LAVENDER -> Color(176, 158, 248)
            SAGE -> Color(118, 204, 178)
            OCEAN -> Color(108, 178, 242)
            ROSE -> Color(236, 148, 168)
            AMBER -> Color(242, 158, 98)
        }

    val lightPrimary: Color
        get() = when (this) {
            // Light-mode primaries are darker than the dark-mode ones, for example GOLD goes from
            // 228,186,120 to 196,155,90.
            GOLD -> Color(196, 155, 90)
            LAVENDER -> Color(119, 106, 196)
            SAGE -> Color(78, 145, 126)
            OCEAN -> Color(62, 128, 196)
            ROSE -> Color(196, 98, 124)
            AMBER -> Color(204, 118, 58)
        }

    val darkSoftBackground: Color
        get() = when (this) {
            GOLD -> Color(44, 38, 52)
            LAVENDER -> Color(36, 32, 62)
            SAGE -> Color(22, 42, 44)
            OCEAN -> Color(22, 36, 58)
            ROSE -> Color(48, 28, 42)
            AMBER -> Color(48, 32, 26)
        }

    val amoledSoftBackground: Color
        get() = when (this) {
            // AMOLED backgrounds sit well below darkSoftBackground, for example GOLD is 26,22,14
            // here versus 44,38,52.
            GOLD -> Color(26, 22, 14)
            LAVENDER -> Color(20, 16, 32)
            SAGE -> Color(12, 24, 22)
            OCEAN -> Color(12, 20, 32)
            ROSE -> Color(28, 14, 20)
            AMBER -> Color(28, 18, 10)
        }

    val lightSoftBackground: Color
        get() = when (this) {
            GOLD -> Color(247, 240, 227)
            LAVENDER -> Color(238, 235, 249)
            SAGE -> Color(234, 245, 240)
            OCEAN -> Color(232, 242, 252)
            ROSE -> Color(250, 236, 240)
            AMBER -> Color(252, 240, 228)
        }

    val gradientEnd: Color
        get() = when (this) {
            GOLD -> Color(204, 158, 92)
            LAVENDER -> Color(138, 118, 224)
            SAGE -> Color(84, 168, 144)
            OCEAN -> Color(72, 138, 214)
            ROSE -> Color(202, 112, 138)
            AMBER -> Color(212, 124, 64)
        }
}
