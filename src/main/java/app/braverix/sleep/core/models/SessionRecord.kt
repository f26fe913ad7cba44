/*
 * Holds one stored sleep session, with defaults giving a fresh id, the current start time and an
 * audio-session kind. localizedRecipeName picks a display label in priority order: silent
 * tracking, then a stored sound name, then a fixed per-mode label, each through L10n.t.
 */
package app.braverix.sleep.core.models

import app.braverix.sleep.core.localization.L10n
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * When decoding, fields missing from the data take these defaults, so a record without sessionKind
 * reads as an audio session.
 */
@Serializable
data class SessionRecord(
    val id: String = UUID.randomUUID().toString(),
    val startedAtMillis: Long = System.currentTimeMillis(),
    val endedAtMillis: Long? = null,
    val plannedDurationMinutes: Int = 30,
    val completedDurationMinutes: Int = 30,
    val mode: String = "circadian_auto",
    val soundId: String? = null,
    val soundName: String? = null,
    val soundIcon: String? = null,
    val completedNaturally: Boolean? = true,
    val voiceGuidanceUsed: Boolean? = false,
    val evaluation: String? = null,
    val ratingScore: Int? = null,
    val hasMotionData: Boolean = false,
    val motionTurnCount: Int? = null,
    val sessionKind: String = SessionKind.AUDIO_SESSION.rawValue
) {
    /** The taxonomy kind derived from the stored raw value. */
    val kind: SessionKind get() = SessionKind.fromRaw(sessionKind)

    /**
     * Returns the localized recipe/sound name for display.
     */
    fun localizedRecipeName(): String {
        // Either check selects this label, even when a sound name is stored.
        if (kind == SessionKind.MOTION_ONLY || mode == "sessiz_hareket") {
            return L10n.t("Sessiz Uyku Takibi", "Silent Sleep Tracking")
        }
        // A stored sound name is returned as is, without localization.
        soundName?.let { return it }
        // Any unlisted mode falls to the custom label instead of failing.
        return when (mode) {
            "harmonic_tide_sleep" -> L10n.t("Armonik Uyku Dalgası", "Harmonic Sleep Tide")
            "deep_delta" -> L10n.t("Derin Uyku (Delta)", "Deep Sleep (Delta)")
            "pink_noise_sleep" -> L10n.t("Gece Yağmuru & Pembe Ses", "Night Rain & Pink Sound")
            "brown_noise_deep" -> L10n.t("Dağ Rüzgarı & Derin Bas", "Mountain Wind & Deep Bass")
            "circadian_auto" -> L10n.t("Akıllı Gece Uykusu", "Smart Night Sleep")
            "natural_432" -> L10n.t("432 Hz Doğal Rahatlama", "432 Hz Natural Relaxation")
            else -> L10n.t("Özel Uyku Frekansı", "Custom Sleep Frequency")
        }
    }
}
