/*
 * Serializable motion sample in which only the timestamp and kind must be given.
 */
package app.braverix.sleep.core.models

import java.util.UUID
import kotlinx.serialization.Serializable

@Serializable
data class MotionEvent(
    val id: String = UUID.randomUUID().toString(),
    val timestampMillis: Long,
    val kind: MotionEventKind,
    val posture: BedPosture = BedPosture.FLAT,
    val rollDegrees: Double = 0.0,
    val intensity: Double = 0.0,
    val durationSeconds: Double = 1.0
)
