/*
 * Enumerates sleep postures with raw string codes and localized labels; FLAT covers both lying on
 * the back and on the stomach.
 */
package app.braverix.sleep.core.models

import app.braverix.sleep.core.localization.L10n
import kotlinx.serialization.Serializable

/**
 * Represents the physical sleep position / on-bed posture.
 */
@Serializable
enum class BedPosture(val rawValue: String) {
    UNKNOWN("unknown"),
    FLAT("flat"),
    LEFT_SIDE("leftSide"),
    RIGHT_SIDE("rightSide");

    /**
     * Labels are resolved through L10n.t on every call, so they follow the currently active
     * language.
     */
    fun localizedName(): String {
        return when (this) {
            UNKNOWN -> L10n.t("Belirsiz", "Unknown")
            FLAT -> L10n.t("Sırtüstü / Yüzüstü", "Back / Stomach")
            LEFT_SIDE -> L10n.t("Sol Yan", "Left Side")
            RIGHT_SIDE -> L10n.t("Sağ Yan", "Right Side")
        }
    }
}
