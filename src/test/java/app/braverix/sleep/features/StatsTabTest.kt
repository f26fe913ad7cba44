/*
 * Robolectric Compose tests for the Stats tab, seeded with three nights recorded through
 * AppDataManager before each test. The seed uses ids n2, n1 and n0, one day apart and ending now.
 * They last 402, 401 and 400 minutes, and each is rated 3. The tests check the summary figures,
 * the detail screen with delete, and the share flow, which polls the main looper until a chooser
 * with a 1080×1920 PNG card is started.
 */
package app.braverix.sleep.features

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Looper
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.braverix.sleep.FreshApp
import app.braverix.sleep.MainActivity
import app.braverix.sleep.core.models.SessionRecord
import app.braverix.sleep.core.storage.AppDataManager
import app.braverix.sleep.openTab
import app.braverix.sleep.signIn
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "en-w360dp-h720dp")
class StatsTabTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(FreshApp()).around(compose)

    @Before
    fun threeNights() {
        compose.signIn()
        // The app's clock: a new record is stamped with it.
        val now = SessionRecord().startedAtMillis
        // One day is 86 400 000 ms.
        val day = 86_400_000L
        // Nights are recorded oldest first, with n0 stamped now and lasting 400 minutes.
        listOf(2, 1, 0).forEach { back ->
            AppDataManager.get().recordSession(
                SessionRecord(id = "n$back", startedAtMillis = now - back * day, completedDurationMinutes = 400 + back, ratingScore = 3)
            )
        }
        compose.openTab("Stats")
    }

    @Test
    fun theTabShowsTotalsStreakScoreBarsInsightAndHistory() {
        // Exactly two nodes read "3", matching the count and streak the test's name mentions. The
        // total is 402 + 401 + 400 = 1203 minutes.
        compose.onAllNodesWithText("3").assertCountEquals(2)
        compose.onNodeWithText("1203").assertExists()
        compose.onNodeWithText("LAST SESSION SCORE").assertExists()
        compose.onNodeWithText("/100", substring = true).assertExists()
        compose.onNodeWithText("Duration vs goal").assertExists()
        compose.onNodeWithText("PERSONAL INSIGHT").performScrollTo()
        // The mean 1203 / 3 = 401 minutes is 6 h 41 min.
        compose.onNodeWithText("6 h 41 min", substring = true).assertExists()
        assertEquals(3, compose.onAllNodesWithText("★ 3").fetchSemanticsNodes().size)
    }

    @Test
    fun aSessionOpensItsDetailAndCanBeDeleted() {
        // Only n0 lasted 400 minutes, so the detail and the delete act on it, leaving n2 and n1.
        compose.onAllNodesWithText("• 400 min", substring = true)[0].performScrollTo().performClick()
        compose.onNodeWithText("Duration: 400 min").assertExists()
        compose.onNodeWithText("Delete").performClick()
        assertEquals(setOf("n2", "n1"), AppDataManager.get().sessions.value.map { it.id }.toSet())
    }

    @Test
    fun shareSavesA1080x1920CardAndOffersItToTheChooser() {
        compose.onNode(hasContentDescription("Share")).performClick()
        compose.onNodeWithText("Warm Linen").performScrollTo().performClick()
        compose.onNodeWithText("Save").performClick()
        val card = File(compose.activity.cacheDir, "uykucu-share-card.png")
        // The card is saved and the chooser is started asynchronously. Each round runs 100 ms of
        // main-looper time, checks for a started activity, and then sleeps 50 ms of real time.
        // After 50 rounds without a chooser the test fails.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (shadowOf(compose.activity).nextStartedActivity?.also { started ->
                    assertEquals(Intent.ACTION_CHOOSER, started.action)
                    // The chooser must wrap a PNG share intent that carries a stream extra.
                    val share = started.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
                    assertEquals("image/png", share.type)
                    assertTrue(share.hasExtra(Intent.EXTRA_STREAM))
                } != null) {
                // The saved card file is decoded to check its size once the chooser has started.
                val bitmap = BitmapFactory.decodeFile(card.path)
                assertEquals(1080, bitmap.width)
                assertEquals(1920, bitmap.height)
                return
            }
            Thread.sleep(50)
        }
        throw AssertionError("no chooser was started")
    }
}
