/*
 * Lengths a flexible guided track can be stretched or shortened to. startGuidedTrack multiplies
 * each scalable pause by pauseMultiplier and clamps it to pauseRange (seconds); MIN_10 keeps the
 * base pauses (11–24 s) as the tracks give them.
 */
package app.braverix.sleep.audio

import app.braverix.sleep.core.localization.L10n

enum class GuidedDurationOption(val minutes: Int, val pauseMultiplier: Double, val pauseRange: Pair<Double, Double>) {
    MIN_5(5, 0.4, 3.0 to 10.0),
    MIN_10(10, 1.0, 1.0 to 60.0),
    MIN_15(15, 1.7, 12.0 to 45.0),
    MIN_20(20, 2.4, 18.0 to 60.0);

    fun title(): String = "$minutes ${L10n.t("dk", "min")}"
}
