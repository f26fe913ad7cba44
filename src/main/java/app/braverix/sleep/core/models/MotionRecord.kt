/*
 * Holds one session's motion totals, samples and events, and derives its duration and emptiness
 * from them.
 */
package app.braverix.sleep.core.models

import kotlinx.serialization.Serializable

/** Serializable motion summary of one session. */
@Serializable
data class MotionRecord(
    val sessionId: String,
    val startedAtMillis: Long,
    val endedAtMillis: Long,
    val turnCount: Int,
    val eventCount: Int,
    val lightCount: Int,
    val restlessCount: Int,
    val longestStillSeconds: Double,
    val samples: List<MotionSample>,
    val events: List<MotionEvent>,
) {
    /**
     * The span is clamped to at least 1000 ms, so it is never below 1.0; 4500 ms gives 4.5, and an
     * end before the start gives 1.0.
     */
    val durationSeconds: Double
        get() = (endedAtMillis - startedAtMillis).coerceAtLeast(1000) / 1000.0

    /**
     * This ignores the count fields and is true only when both lists are empty.
     */
    val isEmpty: Boolean
        get() = samples.isEmpty() && events.isEmpty()
}
