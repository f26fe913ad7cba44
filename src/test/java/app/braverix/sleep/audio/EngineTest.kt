/*
 * Exercises SpatialFrequencyEngine under Robolectric and reads its results back through
 * AppDataManager and the shadowed application. Before each test, setUp initializes AppDataManager,
 * SleepMotionRecorder and then the engine, in that order, inside the FreshApp rule. Sessions are
 * timed by advancing ShadowSystemClock between start and stop, and the stored SessionRecord is
 * then the single entry in the sessions flow. Guided tracks are checked through the
 * remaining-seconds estimate the engine reports at start. The foreground service is driven by hand
 * from the intents the engine starts.
 */
package app.braverix.sleep.audio

import android.app.Notification
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.braverix.sleep.FreshApp
import app.braverix.sleep.core.models.SessionKind
import app.braverix.sleep.core.motion.SleepMotionRecorder
import app.braverix.sleep.core.storage.AppDataManager
import java.time.Duration
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

@RunWith(AndroidJUnit4::class)
class EngineTest {
    @get:Rule val fresh = FreshApp()
    private lateinit var engine: SpatialFrequencyEngine

    @Before
    fun setUp() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        AppDataManager.init(context)
        SleepMotionRecorder.init(context)
        engine = SpatialFrequencyEngine.init(context)
    }

    @Test
    fun stoppedSessionIsStoredWithItsDurationModeAndMotionFlags() {
        engine.selectProgram(SpatialFrequencyProgram.PINK_NOISE_SLEEP)
        engine.setTargetClock(7, 0, untilStopped = true)
        engine.start()
        // Moves the system clock forward 95 minutes; idling the main looper for a second then runs
        // any task that became due, and the stored duration comes out as 95.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(95))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        engine.stop()

        val record = AppDataManager.get().sessions.value.single()
        assertEquals(95, record.completedDurationMinutes)
        assertEquals("pink_noise_sleep", record.mode)
        assertEquals("pink_noise_sleep", record.soundId)
        assertEquals("Night Rain & Pink Sound", record.soundName)
        // Ended by stop() rather than by reaching an end, so it is not stored as a natural
        // completion.
        assertEquals(false, record.completedNaturally)
        assertEquals(SessionKind.AUDIO_SESSION, record.kind)
        // Motion tracking is on by default; with no accelerometer the night is one stillness.
        assertTrue(record.hasMotionData)
        assertEquals(0, record.motionTurnCount)
        assertTrue(engine.showPostSessionEvaluation.value)
    }

    @Test
    fun silentTrackingStoresTheFixedModeAndNoSound() {
        engine.setSessionKind(SessionKind.MOTION_ONLY)
        engine.start()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20))
        engine.stop()

        val record = AppDataManager.get().sessions.value.single()
        assertEquals("sessiz_hareket", record.mode)
        assertEquals(SessionKind.MOTION_ONLY, record.kind)
        assertEquals("Silent Sleep Tracking", record.localizedRecipeName())
        // Under a minute and stopped by hand: no rating is asked for.
        assertFalse(engine.showPostSessionEvaluation.value)
    }

    @Test
    fun guidedPausesFollowTheDurationOptionWithinItsRange() {
        val track = GuidedAudioTrack.MED_ZIHIN_SUSTURMA
        val segments = track.segments!!
        // Spoken time is stretched by 1 / 0.88, so for example 22 spoken seconds count as 25 s.
        val spoken = segments.sumOf { it.spokenSeconds / 0.88f.toDouble() }
        // Reads the estimate right after starting and then stops the track, so each option begins
        // from a stopped track.
        fun estimate(option: GuidedDurationOption): Long {
            engine.setGuidedDuration(option)
            engine.startGuidedTrack(track)
            val seconds = engine.guidedTrackRemainingSeconds.value
            engine.stopGuidedTrack()
            return seconds
        }
        // MIN_10 keeps the tracks' own pauses.
        assertEquals((1.5 + spoken + segments.sumOf { it.basePauseSeconds }).toLong(), estimate(GuidedDurationOption.MIN_10))
        // MIN_5 scales the scalable pauses by 0.4 into 5..8 s (14 s -> 5.6 s, 24 s -> 8 s); the
        // closing 4 s pause is fixed.
        val short = segments.sumOf { if (it.isScalable) (it.basePauseSeconds * 0.4).coerceIn(5.0, 8.0) else it.basePauseSeconds }
        // Each estimate is a fixed 1.5 s plus speech plus pauses, truncated to whole seconds by
        // toLong.
        assertEquals((1.5 + spoken + short).toLong(), estimate(GuidedDurationOption.MIN_5))
        // MIN_20 stretches them by 2.4 into 30..50 s.
        val long = segments.sumOf { if (it.isScalable) (it.basePauseSeconds * 2.4).coerceIn(30.0, 50.0) else it.basePauseSeconds }
        // For example, 14 s becomes 33.6 s, and 24 s would be 57.6 s, which is capped at 50 s.
        assertEquals((1.5 + spoken + long).toLong(), estimate(GuidedDurationOption.MIN_20))
    }

    @Test
    fun guidedClipNamesMatchTheBundledSoundsUnderANativeDigitLocale() {
        val default = Locale.getDefault()
        // Under this locale the default digits aren't ASCII, yet the clip name must still read
        // "med_zihin_01". The default is restored in finally so later tests run under their own
        // locale.
        Locale.setDefault(Locale.forLanguageTag("fa"))
        try {
            val segments = GuidedAudioTrack.MED_ZIHIN_SUSTURMA.segments!!
            assertEquals("med_zihin_01", segments.first().resourceName)
            val assets = ApplicationProvider.getApplicationContext<android.content.Context>().assets
            // openFd throws if no bundled asset has that name, so every segment's clip must exist
            // as an .m4a asset.
            segments.forEach { assets.openFd(it.resourceName + ".m4a").close() }
        } finally {
            Locale.setDefault(default)
        }
    }

    @Test
    fun aSessionRunsTheForegroundServiceUnderItsTitleUntilItStops() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        engine.selectProgram(SpatialFrequencyProgram.DEEP_DELTA)
        engine.start()
        // Takes the intent the engine used to start the service; it must carry the start action.
        val start = shadowOf(app).nextStartedService
        assertEquals("app.braverix.sleep.START_SLEEP_SERVICE", start.action)
        // Builds the service from that intent and runs its start command, which must post an
        // ongoing notification titled with the program's name.
        val service = Robolectric.buildService(SleepForegroundService::class.java, start).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("Deep Sleep (Delta)", notification.extras.getString(Notification.EXTRA_TITLE))
        assertTrue(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)

        engine.stop()
        val stop = shadowOf(app).nextStartedService
        assertEquals("app.braverix.sleep.STOP_SLEEP_SERVICE", stop.action)
        // Delivered straight to the service, the stop intent must take it out of the foreground
        // and make it stop itself.
        service.onStartCommand(stop, 0, 2)
        assertTrue(shadowOf(service).isForegroundStopped)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
