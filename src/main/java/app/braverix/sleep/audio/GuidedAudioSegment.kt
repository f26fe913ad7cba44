/*
 * One spoken clip of a guided track: the asset name without its extension, how long the clip
 * speaks, the pause after it, and whether that pause follows the chosen duration option.
 */
package app.braverix.sleep.audio

data class GuidedAudioSegment(
    val resourceName: String,
    val spokenSeconds: Double,
    val basePauseSeconds: Double,
    val isScalable: Boolean
)
