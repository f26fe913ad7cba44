/*
 * Plays a guided track's voice segments in order, with a child ticker running the countdown. For
 * each segment it updates the index and caption, lowers the nature bed during a blocking voice
 * playback, then pauses. When the track finishes, it is marked completed and the next series
 * episode starts, or playback stops.
 */
package app.braverix.sleep.audio

import app.braverix.sleep.core.storage.AppDataManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.playGuidedSegments(
    segments: List<GuidedAudioSegment>,
    engine: SpatialFrequencyEngine,
    track: GuidedAudioTrack,
    computedPauses: List<Double>,
    totalSec: Long
) {
    val startedMs = System.currentTimeMillis()
    val ticker = launch { runGuidedTrackTicker(engine, startedMs, totalSec) }

    delay(1500)

    for (i in segments.indices) {
        // This is checked before each segment, so a stop or a cancellation ends the loop early.
        if (!this.isActive || !engine._isGuidedTrackPlaying.value) break

        val seg = segments[i]
        engine._guidedCurrentSegment.value = i + 1
        engine._liveGuidedCaption.value =
            GuidedAudioTranscripts.text(track, i) ?: track.shortTitle()

        // Konuşurken doğayı kıs (sessizleştirme değil), bittikçe tam ses.
        engine.voiceDuckTarget = 0.65
        engine.updateNatureVolume()

        val fileName = seg.resourceName + ".m4a"
        engine.playSingleAssetBlocking(
            fileName,
            engine._guidedVoiceSpeed.value.toFloat(),
            engine.effectiveGuidedVolume()
        )

        engine.voiceDuckTarget = 1.0
        engine.updateNatureVolume()

        // computedPauses needs one entry per segment. For example, 0.2 s becomes 200 ms, which is
        // raised to the 300 ms floor.
        val pauseMs = (computedPauses[i] * 1000).toLong()
        delay(pauseMs.coerceAtLeast(300))
    }

    ticker.cancel()

    // This is skipped after an early stop, so an interrupted track is never marked completed.
    if (engine._isGuidedTrackPlaying.value) {
        // Episod bitti → sıradaki bölüm varsa devam, yoksa dur.
        AppDataManager.get().markGuidedTrackCompleted(track.rawValue)

        // For example, a queue of 3 at index 1 moves to index 2. At index 2 there is no next
        // episode, so playback stops.
        if (engine.activeSeriesQueue.isNotEmpty() && engine.activeSeriesQueueIndex + 1 < engine.activeSeriesQueue.size) {
            engine.activeSeriesQueueIndex++
            val nextTrack = engine.activeSeriesQueue[engine.activeSeriesQueueIndex]
            engine._selectedGuidedTrack.value = nextTrack
            engine.startGuidedTrack(nextTrack, true)
        } else {
            engine.stopGuidedTrack()
        }
    }
}
