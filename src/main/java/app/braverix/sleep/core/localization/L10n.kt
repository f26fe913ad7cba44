/*
 * Keeps the chosen language in Compose state and resolves it to Turkish or English; isTurkish
 * drives both the text picker and the locale.
 */
package app.braverix.sleep.core.localization

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.util.Locale

/**
 * Simple runtime localization manager (TR/EN).
 */
object L10n {
    // Current active language (supports observable state for Compose recomposition)
    var currentLanguage: AppLanguage by mutableStateOf(AppLanguage.SYSTEM)

    val isTurkish: Boolean
        get() = when (currentLanguage) {
            AppLanguage.TURKISH -> true
            AppLanguage.ENGLISH -> false
            // SYSTEM follows the device default locale: a language code starting with "tr" gives
            // Turkish, and anything else gives English.
            AppLanguage.SYSTEM -> Locale.getDefault().language.lowercase().startsWith("tr")
        }

    val activeLocale: Locale
        // Any non-Turkish result maps to English.
        get() = if (isTurkish) Locale("tr", "TR") else Locale.ENGLISH

    /**
     * Returns the Turkish or the English text, depending on the active language.
     */
    fun t(tr: String, en: String): String {
        return if (isTurkish) tr else en
    }
}
