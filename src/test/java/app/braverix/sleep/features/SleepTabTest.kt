/*
 * Robolectric Compose tests for the Sleep tab, driving MainActivity in English. Each test fakes
 * every bundled sound as 500 ms long and signs in. Time is moved with passTime, which advances the
 * system clock, runs due main-looper work and lets Compose settle. The checks read
 * SpatialFrequencyEngine's flows, the motion recorder and the stored sessions. They cover
 * sessions, silent tracking, saved mixes, end time and volume, bowl preview and meditation series.
 */
package app.braverix.sleep.features

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.braverix.sleep.FreshApp
import app.braverix.sleep.MainActivity
import app.braverix.sleep.audio.SpatialFrequencyEngine
import app.braverix.sleep.audio.TibetanBowlSound
import app.braverix.sleep.core.models.CustomFrequencyPreset
import app.braverix.sleep.core.models.FrequencyChannel
import app.braverix.sleep.core.models.SessionKind
import app.braverix.sleep.core.motion.SleepMotionRecorder
import app.braverix.sleep.core.storage.AppDataManager
import app.braverix.sleep.openTab
import app.braverix.sleep.signIn
import app.braverix.sleep.tab
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemClock

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "en-w360dp-h720dp")
class SleepTabTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(FreshApp()).around(compose)
    /**
     * A getter, so each use fetches whatever SpatialFrequencyEngine.get() returns at that point.
     */
    private val engine get() = SpatialFrequencyEngine.get()

    @Before
    fun signedIn() {
        // Every bundled sound plays for half a second.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        compose.signIn()
    }

    private fun passTime(duration: Duration) {
        // The clock jumps first so that code reading elapsed time sees the new time. Idling the
        // looper for one second then runs the posted ticks, and waitForIdle lets the UI recompose
        // with them.
        ShadowSystemClock.advanceBy(duration)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.waitForIdle()
    }

    @Test
    fun aSessionRunsHidesTheNavigationAndIsRatedAfterItsStop() {
        compose.onNodeWithText("Night Rain & Pink Sound").performScrollTo().performClick()
        compose.onNodeWithText("Start Sleep").performScrollTo().performClick()
        passTime(Duration.ofMinutes(2))

        // After two faked minutes the elapsed label starts with 02:, and an output-level readout
        // is shown.
        compose.onNodeWithText("Elapsed 02:", substring = true).assertExists()
        compose.onNodeWithText("Output level", substring = true).assertExists()
        // The navigation is hidden while the session plays.
        compose.onAllNodes(tab("Stats")).assertCountEquals(0)

        compose.onNodeWithText("Stop Session").performScrollTo().performClick()
        // Stopping stores exactly one session, tagged with the chosen program's mode.
        val session = AppDataManager.get().sessions.value.single()
        assertEquals("pink_noise_sleep", session.mode)
        compose.onNodeWithText("How was your night?").assertExists()
        // The fourth empty star gives a score of 4, which the Stats history then shows as "★ 4".
        compose.onAllNodesWithText("☆")[3].performClick()
        compose.onNodeWithText("Rested").performClick()
        compose.onNodeWithText("Save").performClick()
        assertEquals(4, AppDataManager.get().sessions.value.single().ratingScore)

        compose.openTab("Stats")
        compose.onNodeWithText("Night Rain & Pink Sound").performScrollTo()
        compose.onNodeWithText("★ 4").assertExists()
    }

    @Test
    fun theFirstDisplayShowsTheLengthToTheStoredWakeTime() {
        // The stored wake time is 07:00; the next one more than a minute ahead ends the session.
        val now = System.currentTimeMillis()
        val wake = Calendar.getInstance().apply {
            timeInMillis = now
            set(Calendar.HOUR_OF_DAY, 7); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            // The wake time moves to tomorrow when today's 07:00 is not more than a minute ahead.
            // At 06:59:30 it becomes tomorrow, about 24 h 0 min away. At 23:00 it is 8 h 0 min
            // away.
            if (timeInMillis <= now + 60_000L) add(Calendar.DAY_OF_YEAR, 1)
        }
        val minutes = (wake.timeInMillis - now) / 60_000L
        // Integer division floors to whole minutes. performScrollTo fails when no node matches, so
        // it serves as the assertion.
        compose.onNodeWithText("About ${minutes / 60} h ${minutes % 60} min", substring = true).performScrollTo()
    }

    @Test
    fun silentTrackingRecordsMotionWithoutSound() {
        compose.onNodeWithText("Silent Tracking").performClick()
        // In silent mode the sound programs are no longer listed.
        compose.onAllNodesWithText("Night Rain & Pink Sound").assertCountEquals(0)
        compose.onNodeWithText("Start Sleep").performClick()
        assertTrue(SleepMotionRecorder.get().isRecording.value)
        compose.onNodeWithText("Silent Sleep Tracking").assertExists()
        compose.onNodeWithText("Stop Session").performClick()
        assertEquals(SessionKind.MOTION_ONLY, AppDataManager.get().sessions.value.single().kind)
        // Stopping records a motion-only session and ends recording.
        assertFalse(SleepMotionRecorder.get().isRecording.value)
    }

    @Test
    fun aSavedLabMixIsListedAndCanBeChosen() {
        val mix = CustomFrequencyPreset(title = "Deep Mix", channels = listOf(FrequencyChannel(name = "L", frequencyHz = 110.0), FrequencyChannel(name = "R", frequencyHz = 112.0)))
        AppDataManager.get().saveCustomFrequency(mix)
        // The mixes' row scrolls sideways inside the screen's column: bring the row up first.
        compose.onNodeWithText("END & VOLUME").performScrollTo()
        // The chip shows the mix's title and its channel count, here 2.
        compose.onNodeWithText("Deep Mix • 2").performScrollTo().performClick()
        assertEquals(mix, engine.selectedCustomFrequency.value)
        compose.onNodeWithText("Deep Mix").assertExists()
        // Choosing a program again drops the mix.
        compose.onNodeWithText("Deep Sleep (Delta)").performScrollTo().performClick()
        assertEquals(null, engine.selectedCustomFrequency.value)
    }

    @Test
    fun theEndTimeAndTheVolumeAreSetHere() {
        val hour = engine.targetEndHour.value
        // The first toggle is "until stopped"; turning it on hides the wake-hour control, and
        // turning it off brings it back.
        compose.onAllNodes(isToggleable())[0].performScrollTo().performClick()
        assertTrue(engine.untilStopped.value)
        compose.onAllNodesWithText("Wake hour").assertCountEquals(0)
        compose.onAllNodes(isToggleable())[0].performClick()
        assertFalse(engine.untilStopped.value)
        compose.onAllNodesWithText("+")[0].performScrollTo().performClick()
        // One "+" raises the end hour by one, wrapping past midnight, so 23 becomes 0.
        assertEquals((hour + 1) % 24, engine.targetEndHour.value)

        compose.onAllNodes(hasText("Master volume")).assertCountEquals(1)
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[0].performScrollTo()
            .performSemanticsAction(SemanticsActions.SetProgress) { it(0.5f) }
        assertEquals(0.5f, engine.userVolume.value, 0.01f)
        assertEquals(0.5f, AppDataManager.get().settings.value.masterVolume, 0.01f)
    }

    @Test
    fun theBowlIsChosenPreviewedAndSet() {
        // The Interval label is brought up first, as with the mixes' row, before the horizontal
        // bowl chip is scrolled to.
        compose.onNodeWithText("Interval").performScrollTo()
        compose.onNodeWithText("Ancient Om").performScrollTo().performClick()
        assertEquals(TibetanBowlSound.KADIM_OM, engine.selectedBowlSound.value)
        // Choosing a bowl starts a preview, which is why the button reads "Stop Bowl" right after
        // the choice.
        compose.onNodeWithText("Stop Bowl").performScrollTo().performClick()
        assertFalse(engine.isBowlPlayingNow.value)
        compose.onNodeWithText("Play Bowl").performClick()
        assertTrue(engine.isBowlPlayingNow.value)
        // The faked sound lasts 500 ms, so one second later the preview has ended and the button
        // reads "Play Bowl" again.
        passTime(Duration.ofSeconds(1))
        assertFalse(engine.isBowlPlayingNow.value)
        compose.onNodeWithText("Play Bowl").assertExists()
    }

    @Test
    fun aMeditationSeriesPlaysWithCaptionAndProgress() {
        compose.onAllNodesWithText("Start Series")[0].performScrollTo().performClick()
        assertTrue(engine.isPlaying.value)
        // The caption shows item 1 of 18. After two seconds the first caption's text appears while
        // item 2 is still not reached.
        compose.onNodeWithText("1/18 •", substring = true).assertExists()
        passTime(Duration.ofSeconds(2))
        compose.onNodeWithText("Hoş geldin", substring = true).assertExists()
        compose.onNodeWithText("2/18 •", substring = true).assertDoesNotExist()
    }
}
