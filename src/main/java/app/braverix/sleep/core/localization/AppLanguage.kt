/*
 * Defines selectable app languages, each carrying a raw code and a display label.
 */
package app.braverix.sleep.core.localization

import kotlinx.serialization.Serializable

@Serializable
enum class AppLanguage(val rawValue: String) {
    SYSTEM("system"),
    TURKISH("tr"),
    ENGLISH("en");

    fun displayName(): String = when (this) {
        // Only SYSTEM's label depends on the active language.
        SYSTEM -> if (L10n.isTurkish) "Sistem Dili" else "System Language"
        TURKISH -> "Türkçe"
        ENGLISH -> "English"
    }
}
