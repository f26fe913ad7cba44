/*
 * The two numbered meditation series, each with its tracks in night order and a bilingual title.
 */
package app.braverix.sleep.audio

import app.braverix.sleep.core.localization.L10n

/**
 * The getter has no backing field, so each read builds a new list; its order is the order
 * SleepScreen lists the tracks in and the order it passes to startTrackQueue.
 */
enum class MeditationSeries {
    DEEP_SLEEP_WEEKLY,
    STRESS_MANAGEMENT;

    val tracks: List<GuidedAudioTrack>
        get() = when (this) {
            DEEP_SLEEP_WEEKLY -> listOf(
                GuidedAudioTrack.MED_BEDEN_TARAMA, GuidedAudioTrack.MED_ZIHIN_SUSTURMA,
                GuidedAudioTrack.MED_NEFES_HUZUR, GuidedAudioTrack.MED_YILDIZ_ALTINDA,
                GuidedAudioTrack.MED_UYKU_GUN5, GuidedAudioTrack.MED_UYKU_GUN6, GuidedAudioTrack.MED_UYKU_GUN7
            )
            STRESS_MANAGEMENT -> listOf(
                GuidedAudioTrack.MED_STRES_01, GuidedAudioTrack.MED_STRES_02, GuidedAudioTrack.MED_STRES_03,
                GuidedAudioTrack.MED_STRES_04, GuidedAudioTrack.MED_STRES_05
            )
        }

    /**
     * Computed on each call rather than stored in the enum, so it returns whatever L10n.t gives at
     * that moment, with the Turkish text first and the English second.
     */
    fun title(): String = when (this) {
        DEEP_SLEEP_WEEKLY -> L10n.t("7 Gecelik Derin Uyku Serisi", "7-Night Deep Sleep Series")
        STRESS_MANAGEMENT -> L10n.t("Stres Yönetimi Serisi", "Stress Management Series")
    }
}
