/*
 * Launches MainActivity under Robolectric on a 360 by 720 dp English screen and checks onboarding.
 * FreshApp is the chain's outer rule, so it is applied before the activity launches. One test
 * onboards, then forgets the singletons and recreates the activity to show that the stored flag
 * skips onboarding. The other drives the age picker down to its floor and checks what a blank name
 * and a picked age store.
 */
package app.braverix.sleep

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.braverix.sleep.core.storage.AppDataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "en-w360dp-h720dp")
class StartTest {
    /**
     * Not annotated as a rule itself: JUnit applies it only through the chain below.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(FreshApp()).around(compose)

    @Test
    fun freshInstallShowsOnboardingThenTabsAndRestartGoesStraightToTabs() {
        compose.onNodeWithText("Let's Get to Know You").assertIsDisplayed()
        // Surrounding spaces are dropped on save, so the profile below reads back exactly "Ada".
        compose.onNode(hasSetTextAction()).performTextInput("  Ada ")
        compose.onNodeWithText("Continue").performClick()

        compose.onNodeWithText("Stats").assertIsDisplayed()
        compose.onNodeWithText("Motion").assertIsDisplayed()
        compose.onNodeWithText("Settings").assertIsDisplayed()
        assertEquals("Ada", AppDataManager.get().profile.value.name)

        FreshApp.forgetSingletons()
        compose.activityRule.scenario.recreate()
        compose.onNodeWithText("Settings").assertIsDisplayed()
        compose.onAllNodesWithText("Let's Get to Know You").assertCountEquals(0)
    }

    @Test
    fun aBlankNameIsStoredAsTheDefaultAndTheAgeStaysWithin10To99() {
        // Each click selects the smaller neighbour shown in the row above, stepping 27, 26, … down
        // to 10 on the eighteenth click: `it` runs 0..17, and 27 − 17 = 10.
        repeat(18) { compose.onNodeWithText("${27 - it}").performClick() }
        compose.onNodeWithText("10 years").assertIsDisplayed()
        // At 10 the row above is blank and inert.
        compose.onAllNodesWithText("9").assertCountEquals(0)
        compose.onNodeWithText("11").performClick()
        compose.onNodeWithText("Continue").performClick()
        val profile = AppDataManager.get().profile.value
        assertEquals("Guest", profile.name)
        assertEquals(11, profile.age)
        assertTrue(profile.hasCompletedOnboarding)
    }
}
