/*
 * Lists the singing-bowl sounds, with localized titles and short titles from L10n.t and an asset
 * file name built from rawValue.
 */
package app.braverix.sleep.audio

import app.braverix.sleep.core.localization.L10n

enum class TibetanBowlSound(val rawValue: String) {
    MANI_528("bowl_mani_528"),
    KADIM_OM("bowl_kadim_om"),
    AURA_432("bowl_aura_432"),
    TAPINAK_ZEN("bowl_tapinak_zen");

    fun title(): String = when (this) {
        MANI_528 -> L10n.t("528 Hz Antik Mani Kasesi", "528 Hz Ancient Mani Bowl")
        KADIM_OM -> L10n.t("136.1 Hz Kadim Om Çanağı", "136.1 Hz Ancient Om Bowl")
        AURA_432 -> L10n.t("432 Hz Aura Bronz Kase", "432 Hz Aura Bronze Bowl")
        TAPINAK_ZEN -> L10n.t("117 Hz Büyük Tapınak Çanağı", "117 Hz Grand Temple Bowl")
    }

    /**
     * Short titles that start with a frequency are the same in both languages and skip L10n.t.
     */
    fun shortTitle(): String = when (this) {
        MANI_528 -> "528 Hz Mani"
        KADIM_OM -> L10n.t("Kadim Om", "Ancient Om")
        AURA_432 -> "432 Hz Aura"
        TAPINAK_ZEN -> L10n.t("Tapınak Çanağı", "Temple Bowl")
    }

    /**
     * For example, MANI_528 gives bowl_mani_528.m4a, so each rawValue must match its bundled file
     * name.
     */
    val assetFileName: String
        get() = "${rawValue}.m4a"
}
