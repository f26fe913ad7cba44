/*
 * Serializable single motion reading with timestamp, intensity and roll angle; posture defaults to
 * FLAT.
 */
package app.braverix.sleep.core.models

import kotlinx.serialization.Serializable

@Serializable
data class MotionSample(
    val timestampMillis: Long,
    val intensity: Double,
    val rollDegrees: Double,
    val posture: BedPosture = BedPosture.FLAT
)
