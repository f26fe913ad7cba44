/*
 * Counts down the remaining seconds of the guided track once a second from wall-clock time, for as
 * long as playback is flagged on.
 */
package app.braverix.sleep.audio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.runGuidedTrackTicker(
    engine: SpatialFrequencyEngine,
    startedMs: Long,
    totalSec: Long
) {
    while (isActive && engine._isGuidedTrackPlaying.value) {
        val elapsed = (System.currentTimeMillis() - startedMs) / 1000
        // Elapsed time uses integer seconds. For example, 600 total with 125 s elapsed gives 475,
        // and the value never goes below 0.
        engine._guidedTrackRemainingSeconds.value = (totalSec - elapsed).coerceAtLeast(0)
        delay(1000)
    }
}
