/*
 * Drives FrequencyLabEngine.shared through the lab screen reached from Settings. It checks that
 * presets, channel edits, playback, saving and JSON import reach the engine and the app data.
 * openLab runs before each test to sign in, open the lab and confirm its title. Channel controls
 * without text are reached by index through iconButtons, so the assertions depend on the order of
 * those buttons on screen.
 */
package app.braverix.sleep.features

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.braverix.sleep.FreshApp
import app.braverix.sleep.MainActivity
import app.braverix.sleep.core.models.LabWaveform
import app.braverix.sleep.core.storage.AppDataManager
import app.braverix.sleep.features.frequencylab.FrequencyLabEngine
import app.braverix.sleep.openTab
import app.braverix.sleep.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
// At 360 dp wide, Robolectric never settles the layout of the lab's dialogs: the default size it is.
@Config(qualifiers = "en")
class FrequencyLabTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(FreshApp()).around(compose)
    private val lab = FrequencyLabEngine.shared
    /**
     * A getter, so each use reads the engine's current list rather than a snapshot.
     */
    private val channels get() = lab.channels.value

    @Before
    fun openLab() {
        compose.signIn()
        compose.openTab("Settings")
        compose.onNodeWithText("Open Lab").performScrollTo().performClick()
        compose.onNodeWithText("Custom Frequency Mixer").assertExists()
    }

    // Icon-only buttons: back, then each channel's mute and (while more than one) remove.
    private val iconButtons get() = compose.onAllNodes(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text))

    @Test
    fun presetsAndChannelEditsReachTheEngine() {
        compose.onNodeWithText("Deep Delta Sleep (1.5 Hz)").performClick()
        // The preset sets two channels 1.5 Hz apart: 111.5 − 110 = 1.5.
        assertEquals(listOf(110.0, 111.5), channels.map { it.frequencyHz })
        // Index 1 is the first channel's mute button, after the back button at 0.
        iconButtons[1].performScrollTo().performClick()
        assertTrue(channels[0].isMuted)
        compose.onAllNodesWithText("Warm Triangle")[0].performScrollTo().performClick()
        assertEquals(LabWaveform.TRIANGLE, channels[0].waveform)

        // The last channel can't be removed: its remove button goes.
        iconButtons[2].performScrollTo().performClick()
        // Index 2 was the first channel's remove button, so the 110 Hz channel is gone, and only
        // back and one mute remain.
        assertEquals(listOf(111.5), channels.map { it.frequencyHz })
        iconButtons.assertCountEquals(2)

        repeat(9) { compose.onNodeWithText("Add Channel").performClick() }
        assertEquals(10, channels.size)
        // This is consistent with each added channel sitting 4 Hz above the previous one: 111.5 +
        // 9 × 4 = 147.5.
        assertEquals(147.5, channels.last().frequencyHz, 0.0)
        compose.onAllNodesWithText("Add Channel").assertCountEquals(0)
        // At ten channels the Add Channel button is gone, and calling the engine directly still
        // adds none.
        lab.addChannel()
        assertEquals(10, channels.size)
    }

    @Test
    fun playStartsTheRenderThreadAndBackStopsIt() {
        compose.onNodeWithText("Play").performClick()
        assertTrue(lab.isPlaying.value)
        // Playback runs on a live thread with this name.
        assertTrue(Thread.getAllStackTraces().keys.any { it.name == "Uykucu-Lab-Thread" && it.isAlive })
        compose.onNodeWithText("Stop").performClick()
        assertFalse(lab.isPlaying.value)
        compose.onNodeWithText("Play").performClick()
        // Leaving the lab by the back button stops playback and returns to the Settings screen.
        iconButtons[0].performClick()
        assertFalse(lab.isPlaying.value)
        compose.onNodeWithText("Open Lab").assertExists()
    }

    @Test
    fun saveListsTheMixOnTheSleepTabAndJsonRoundTripsThroughImport() {
        // A blank name saves under the default one.
        compose.onNodeWithText("Save").performClick()
        // The second "Save" is the dialog's confirm button; the first one opened the dialog.
        compose.onAllNodesWithText("Save")[1].performClick()
        compose.onNodeWithText("Saved 'Custom Mix' to Home.").assertExists()
        assertEquals("Custom Mix", AppDataManager.get().customFrequencies.value.single().title)

        // Copies the mix as JSON to the clipboard. The channels are then snapshotted and a channel
        // added, so a successful import has a visible change to undo.
        compose.onNodeWithText("JSON").performClick()
        val clipboard = compose.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val json = clipboard.primaryClip!!.getItemAt(0).text.toString()
        val saved = channels
        lab.addChannel()

        compose.onNodeWithText("Import").performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement(json)
        compose.onAllNodesWithText("Import")[1].performClick()
        compose.onNodeWithText("Mix imported.").assertExists()
        assertEquals(saved, channels)

        compose.onNodeWithText("Import").performClick()
        // Text that doesn't parse reports an error and leaves the channels as they were.
        compose.onNode(hasSetTextAction()).performTextReplacement("not json")
        compose.onAllNodesWithText("Import")[1].performClick()
        compose.onNodeWithText("Invalid JSON.").assertExists()
        assertEquals(saved, channels)

        iconButtons[0].performClick()
        compose.openTab("Sleep")
        compose.onNodeWithText("END & VOLUME").performScrollTo()
        // The saved mix is listed on the Sleep tab under its default name.
        compose.onNodeWithText("Custom Mix • 2").performScrollTo().assertExists()
    }
}
