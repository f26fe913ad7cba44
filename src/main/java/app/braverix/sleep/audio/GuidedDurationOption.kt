/*
 * Lengths a flexible guided track can be stretched or shortened to. startGuidedTrack multiplies
 * each scalable pause by pauseMultiplier and clamps it to pauseRange (seconds); MIN_10 keeps the
 * base pauses (11–24 s) as the tracks give them.
 */
package app.braverix.sleep.audio

import app.braverix.sleep.core.localization.L10n

enum class GuidedDurationOption(val minutes: Int, val pauseMultiplier: Double, val pauseRange: Pair<Double, Double>) {
    MIN_5(5, 0.4, 5.0 to 8.0),
    MIN_10(10, 1.0, 1.0 to 60.0),
    MIN_15(15, 1.7, 20.0 to 35.0),
    MIN_20(20, 2.4, 30.0 to 50.0);

    fun title(): String = "$minutes ${L10n.t("dk", "min")}"
}
