/*
 * Lists the waveforms a channel can use, each with a fixed raw string and a title built by L10n.t
 * from a Turkish and an English string.
 */
package app.braverix.sleep.core.models

import app.braverix.sleep.core.localization.L10n
import kotlinx.serialization.Serializable

@Serializable
enum class LabWaveform(val rawValue: String) {
    SINE("sine"),
    TRIANGLE("triangle"),
    WARM_HARMONIC("warm_harmonic");

    fun localizedTitle(): String = when (this) {
        SINE -> L10n.t("Saf Sinüs", "Pure Sine")
        TRIANGLE -> L10n.t("Sıcak Üçgen", "Warm Triangle")
        WARM_HARMONIC -> L10n.t("Yumuşak Harmonik", "Warm Harmonic")
    }
}
