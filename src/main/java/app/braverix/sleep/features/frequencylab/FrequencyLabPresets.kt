/*
 * Builds the fixed set of built-in presets that the engine starts from and that applyPreset
 * accepts. Each call to all() builds new LabPreset and channel objects and passes each title
 * through L10n.t with a Turkish and an English string. Most presets pair two channels panned hard
 * left and right whose frequencies differ by the beat named in the title: 110 and 111.5 Hz give
 * 1.5 Hz, and 144 and 150 Hz give 6 Hz. The harmony preset instead layers three partly panned
 * channels, two of them using the warm-harmonic waveform. Channels that give no waveform take
 * FrequencyChannel's default.
 */
package app.braverix.sleep.features.frequencylab

import app.braverix.sleep.core.localization.L10n
import app.braverix.sleep.core.models.FrequencyChannel
import app.braverix.sleep.core.models.LabWaveform

object FrequencyLabPresets {
    /**
     * Order matters: the engine's initial channel list is the first entry, the delta pair. Preset
     * ids are plain strings that must stay unique by convention.
     */
    fun all(): List<LabPreset> = listOf(
        LabPreset(
            id = "delta_1_5",
            title = L10n.t("Derin Delta Uykusu (1.5 Hz)", "Deep Delta Sleep (1.5 Hz)"),
            subtitle = "110 + 111.5 Hz • Binaural Delta",
            channels = listOf(
                FrequencyChannel(
                    name = L10n.t("Sol Delta", "Left Delta"),
                    frequencyHz = 110.0,
                    pan = -1.0,
                    volume = 0.72
                ),
                FrequencyChannel(
                    name = L10n.t("Sağ Delta", "Right Delta"),
                    frequencyHz = 111.5,
                    pan = 1.0,
                    volume = 0.72
                )
            )
        ),
        LabPreset(
            id = "epsilon_0_5",
            title = L10n.t("Ultra-Derin Epsilon (0.5 Hz)", "Ultra-Deep Epsilon (0.5 Hz)"),
            subtitle = "100 + 100.5 Hz • Sub-Delta",
            channels = listOf(
                FrequencyChannel(
                    name = L10n.t("Sol Taşıyıcı", "Left Carrier"),
                    frequencyHz = 100.0,
                    pan = -1.0,
                    volume = 0.7
                ),
                FrequencyChannel(
                    name = L10n.t("Sağ Taşıyıcı", "Right Carrier"),
                    frequencyHz = 100.5,
                    pan = 1.0,
                    volume = 0.7
                )
            )
        ),
        LabPreset(
            id = "solfeggio_432_528",
            title = L10n.t("432 Hz + 528 Hz Altın Harmoni", "432 Hz + 528 Hz Golden Harmony"),
            subtitle = L10n.t("Sıcak Harmonik Katman", "Warm Harmonic Layer"),
            channels = listOf(
                FrequencyChannel(
                    name = "108 Hz (432/4)",
                    frequencyHz = 108.0,
                    pan = -0.35,
                    volume = 0.65,
                    waveform = LabWaveform.WARM_HARMONIC
                ),
                FrequencyChannel(
                    name = "132 Hz (528/4)",
                    frequencyHz = 132.0,
                    pan = 0.35,
                    volume = 0.55,
                    waveform = LabWaveform.WARM_HARMONIC
                ),
                FrequencyChannel(
                    name = "54 Hz Alt Bas",
                    frequencyHz = 54.0,
                    pan = 0.0,
                    volume = 0.45,
                    waveform = LabWaveform.SINE
                )
            )
        ),
        LabPreset(
            id = "theta_6hz",
            title = L10n.t("Teta Meditasyon & Yaratıcılık (6 Hz)", "Theta Meditation (6 Hz)"),
            subtitle = "144 + 150 Hz • Theta 6 Hz",
            channels = listOf(
                FrequencyChannel(
                    name = L10n.t("Sol Teta", "Left Theta"),
                    frequencyHz = 144.0,
                    pan = -1.0,
                    volume = 0.68
                ),
                FrequencyChannel(
                    name = L10n.t("Sağ Teta", "Right Theta"),
                    frequencyHz = 150.0,
                    pan = 1.0,
                    volume = 0.68
                )
            )
        )
    )
}
