/*
 * Lists the sleep sound programs. Each has a stable rawValue and display text that L10n.t picks
 * from a Turkish and English pair. Two programs also carry a bundled nature-sound file and are
 * flagged as pure acoustic noise. The others have no ambient file.
 */
package app.braverix.sleep.audio

import app.braverix.sleep.core.localization.L10n

/**
 * Each rawValue is the snake_case form of its constant name. Renaming a constant does not change
 * its rawValue.
 */
enum class SpatialFrequencyProgram(val rawValue: String) {
    CIRCADIAN_AUTO("circadian_auto"),
    HARMONIC_TIDE_SLEEP("harmonic_tide_sleep"),
    DEEP_DELTA("deep_delta"),
    PINK_NOISE_SLEEP("pink_noise_sleep"),
    BROWN_NOISE_DEEP("brown_noise_deep"),
    NATURAL_432("natural_432");

    /**
     * These when expressions are exhaustive, so adding a constant will not compile until every
     * text function handles it.
     */
    fun title(): String = when (this) {
        CIRCADIAN_AUTO -> L10n.t("Akıllı Gece Uykusu", "Smart Night Sleep")
        HARMONIC_TIDE_SLEEP -> L10n.t("Armonik Uyku Dalgası", "Harmonic Sleep Tide")
        DEEP_DELTA -> L10n.t("Derin Uyku (Delta)", "Deep Sleep (Delta)")
        PINK_NOISE_SLEEP -> L10n.t("Gece Yağmuru & Pembe Ses", "Night Rain & Pink Sound")
        BROWN_NOISE_DEEP -> L10n.t("Dağ Rüzgarı & Derin Bas", "Mountain Wind & Deep Bass")
        NATURAL_432 -> L10n.t("432 Hz Doğal Rahatlama", "432 Hz Natural Relaxation")
    }

    fun subtitle(): String = when (this) {
        CIRCADIAN_AUTO -> L10n.t("Gece saatine göre kendiliğinden yavaşlayan, uykuyu bölmeyen dengeli uyku sesi", "Balanced sleep sound that gently slows with the night hour")
        HARMONIC_TIDE_SLEEP -> L10n.t("38–79 sn uzun iniş-çıkışlı armonik dalgalar ve yumuşak frekans geçişi", "Long 38–79s harmonic swells with smooth frequency transitions")
        DEEP_DELTA -> L10n.t("Kesintisiz derin uyku (N3 evresi) için 0.5 Hz yavaş dalgalı alt-bas", "Slow 0.5 Hz warm sub-bass wave tuned for deep N3 sleep")
        PINK_NOISE_SLEEP -> L10n.t("Doğal gece yağmuru ve bilimsel 1/f pembe ses örtüsü", "Natural night rain blended with 1/f pink noise blanket")
        BROWN_NOISE_DEEP -> L10n.t("Çam ormanında sıcak gece rüzgarı ve 1/f² derin bas sükuneti", "Warm mountain night wind blended with 1/f² deep brown noise")
        NATURAL_432 -> L10n.t("3 oktav yavaşlatılmış (54/108 Hz), zihni sakinleştiren yumuşak 432 Hz tonu", "Soft 3-octave lowered (54/108 Hz) 432 Hz calming tone")
    }

    /**
     * The DEEP_DELTA badge is the same in both languages, so it skips L10n.t.
     */
    fun badgeText(): String = when (this) {
        CIRCADIAN_AUTO -> L10n.t("OTOMATİK", "AUTO")
        HARMONIC_TIDE_SLEEP -> L10n.t("YENİ • PSİKOAKUSTİK", "NEW • PSYCHOACOUSTIC")
        DEEP_DELTA -> "0.5 Hz DELTA"
        PINK_NOISE_SLEEP -> L10n.t("YAĞMUR • 1/f", "RAIN • 1/f")
        BROWN_NOISE_DEEP -> L10n.t("RÜZGAR • 1/f²", "WIND • 1/f²")
        NATURAL_432 -> L10n.t("432 Hz YUMUŞAK", "432 Hz SOFT")
    }

    /**
     * Only the two noise programs name a bundled .m4a file. Callers must handle null for every
     * other program.
     */
    val ambientNatureFileName: String?
        get() = when (this) {
            PINK_NOISE_SLEEP -> "gece_yagmuru.m4a"
            BROWN_NOISE_DEEP -> "dag_ruzgari.m4a"
            else -> null
        }

    /**
     * This is true for exactly the programs with a non-null ambientNatureFileName, so the two
     * lists must be kept in step.
     */
    val isPureAcousticNoise: Boolean
        get() = this == PINK_NOISE_SLEEP || this == BROWN_NOISE_DEEP
}
