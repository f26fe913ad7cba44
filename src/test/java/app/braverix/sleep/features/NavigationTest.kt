/*
 * Robolectric Compose tests that launch MainActivity on a 360×720 dp English screen, sign in
 * before each test, and check the tab navigation. They cover three things: each tab opens its
 * screen, the bar hides only while a session plays on the Sleep tab, and an 800 dp window uses a
 * selectable rail.
 */
package app.braverix.sleep.features

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.braverix.sleep.FreshApp
import app.braverix.sleep.MainActivity
import app.braverix.sleep.audio.SpatialFrequencyEngine
import app.braverix.sleep.openTab
import app.braverix.sleep.signIn
import app.braverix.sleep.tab
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "en-w360dp-h720dp")
class NavigationTest {
    /**
     * The rule is not annotated itself but is wrapped by the chain, so FreshApp's setup runs
     * before the activity launches and its teardown runs after the activity closes.
     */
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(FreshApp()).around(compose)

    @Before
    fun signedIn() = compose.signIn()

    /**
     * Counting the nodes that match tab("Stats") shows whether the navigation is present: 0 when
     * it is hidden, 1 when it is shown.
     */
    private fun tabs() = compose.onAllNodes(tab("Stats"))

    @Test
    fun theFourTabsOpenTheirScreens() {
        compose.onNodeWithText("Good Night").assertExists()
        compose.openTab("Stats")
        compose.onNodeWithText("Your Sleep Journey").assertExists()
        compose.openTab("Motion")
        compose.onNodeWithText("Bed Motion & Actigraphy").assertExists()
        compose.openTab("Settings")
        compose.onNodeWithText("APPEARANCE & LANGUAGE").assertExists()
        compose.openTab("Sleep")
        compose.onNodeWithText("Good Night").assertExists()
    }

    @Test
    fun theBarHidesOnlyOnTheSleepTabWhilePlaying() {
        compose.onNodeWithText("Start Sleep").performClick()
        tabs().assertCountEquals(0)
        // Playing on another tab keeps the bar.
        SpatialFrequencyEngine.get().stop()
        compose.openTab("Stats")
        SpatialFrequencyEngine.get().start()
        compose.waitForIdle()
        tabs().assertCountEquals(1)
    }

    @Test
    @Config(qualifiers = "en-w800dp-h600dp")
    fun aWideWindowShowsTheRail() {
        compose.openTab("Motion")
        compose.onNodeWithText("Bed Motion & Actigraphy").assertExists()
        // The rail's items are selectable, unlike the capsule bar's.
        compose.onAllNodes(androidx.compose.ui.test.hasText("Motion") and androidx.compose.ui.test.isSelectable()).assertCountEquals(1)
        // The Sleep screen's button is absent while Motion is open.
        compose.onNodeWithText("Start Sleep").assertDoesNotExist()
        compose.openTab("Sleep")
        compose.onNodeWithText("Start Sleep").performClick()
        // The rail, like the bar, disappears once a session starts from the Sleep tab.
        tabs().assertCountEquals(0)
    }
}
