/*
 * Robolectric Compose tests for the settings screen, run in the Turkish locale so labels are
 * matched in Turkish until one test switches to English. Each test signs in and opens the settings
 * tab. It then acts through the UI and checks the result in AppDataManager's settings,
 * SmartAlarmManager's state, the shadowed AlarmManager and NotificationManager, or
 * FrequencyLabEngine. Native graphics mode is needed so drawToBitmap yields real pixels for the
 * theme check.
 */
package app.braverix.sleep.features

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.drawToBitmap
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.braverix.sleep.FreshApp
import app.braverix.sleep.MainActivity
import app.braverix.sleep.core.models.CustomFrequencyPreset
import app.braverix.sleep.core.models.FrequencyChannel
import app.braverix.sleep.core.models.SessionRecord
import app.braverix.sleep.core.sleep.AlarmState
import app.braverix.sleep.core.sleep.SmartAlarmManager
import app.braverix.sleep.core.storage.AppDataManager
import app.braverix.sleep.features.frequencylab.FrequencyLabEngine
import app.braverix.sleep.openTab
import app.braverix.sleep.signIn
import app.braverix.sleep.ui.theme.AppThemeMode
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "tr-w360dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTabTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(FreshApp()).around(compose)
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A getter, so each assertion reads the settings value current at that moment rather than a
     * copy taken when the test started.
     */
    private val settings get() = AppDataManager.get().settings.value

    @Before
    fun openSettings() {
        compose.signIn()
        // The tab label is given in Turkish because of the class's tr qualifier.
        compose.openTab("Ayarlar")
    }

    @Test
    fun languageThemeAndAccentApplyAtOnce() {
        compose.onNodeWithText("English").performClick()
        // The first match is used because a label such as "Sleep" can appear in more than one node
        // once the language is English.
        listOf("Sleep", "Stats", "Motion", "Settings").forEach { compose.onAllNodesWithText(it)[0].assertExists() }

        compose.onNodeWithText("Warm Linen (Light)").performScrollTo().performClick()
        assertEquals(AppThemeMode.WARM_LINEN, settings.appTheme)
        compose.waitForIdle()
        val screen = compose.activity.window.decorView.drawToBitmap()
        // The pixel at x = 2, halfway down the window, is taken as the background and must equal
        // RGB 250, 247, 242 after the theme switch. This shows the theme is applied at once, not
        // just stored.
        assertEquals(Color(250, 247, 242).toArgb(), screen.getPixel(2, screen.height / 2))

        compose.onNodeWithText("Sleep goal").performScrollTo()
        compose.onNodeWithText("Deep Ocean").performScrollTo().performClick()
        assertEquals(app.braverix.sleep.ui.theme.AppAccentColor.OCEAN, settings.accentColor)
    }

    @Test
    fun sleepGoalFadeAndMotionTrackingAreStored() {
        compose.onAllNodesWithText("+")[0].performScrollTo().performClick()
        // The first "+" on this screen is the sleep goal's stepper, and one tap must leave the
        // goal at 510 minutes.
        assertEquals(510, settings.sleepGoalMinutes)
        // The first node offering SetProgress is the fade slider. Setting it to 120 must store 120
        // seconds, so the slider value maps directly to seconds.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[0].performScrollTo()
            .performSemanticsAction(SemanticsActions.SetProgress) { it(120f) }
        assertEquals(120, settings.fadeDurationSeconds)
        // The first toggle is motion tracking, which is on before the tap since one tap leaves it
        // false.
        compose.onAllNodes(isToggleable())[0].performScrollTo().performClick()
        assertFalse(settings.motionTrackingEnabled)
    }

    @Test
    fun theAlarmIsArmedRungStoppedAndSnoozed() {
        val alarmManager = context.getSystemService(AlarmManager::class.java)!!
        // Exact alarms are allowed here, and the second toggle is the wake alarm.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        compose.onAllNodes(isToggleable())[1].performScrollTo().performClick()
        assertTrue(settings.wakeAlarmEnabled)
        val alarm = SmartAlarmManager.get()
        assertEquals(AlarmState.ARMED, alarm.state.value)
        // The alarm-clock entry registered with AlarmManager must fall at 07:00 on a weekday and
        // match the time SmartAlarmManager reports.
        val next = Calendar.getInstance().apply { timeInMillis = alarmManager.nextAlarmClock.triggerTime }
        assertEquals(7, next.get(Calendar.HOUR_OF_DAY))
        assertTrue(next.get(Calendar.DAY_OF_WEEK) in Calendar.MONDAY..Calendar.FRIDAY)
        assertEquals(alarm.nextScheduledWakeMillis(), next.timeInMillis)

        // The try-alarm button rings at once, and a notification with id 4101 must be posted; the
        // stop button returns the state to ARMED.
        compose.onNodeWithText("Alarmı Dene").performScrollTo().performClick()
        assertEquals(AlarmState.RINGING, alarm.state.value)
        assertNotNull(shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(4101))
        compose.onNodeWithText("Durdur").performClick()
        assertEquals(AlarmState.ARMED, alarm.state.value)

        // A real, non-test ring is raised directly so the snooze button can be checked.
        alarm.triggerRing(isTest = false)
        compose.waitForIdle()
        // The app's clock: a new record is stamped with it.
        val now = SessionRecord().startedAtMillis
        compose.onNodeWithText("9 dk Ertele").performClick()
        assertEquals(AlarmState.ARMED, alarm.state.value)
        // A 9-minute snooze is 540 000 ms after now. The extra second allows for time that passes
        // between reading now and scheduling.
        assertTrue(shadowOf(alarmManager).scheduledAlarms.any { it.triggerAtMs - now in 540_000L..541_000L })
    }

    @Test
    fun withEveryDayOffTheChipsShowTheScheduledWeekdays() {
        AppDataManager.get().updateSettings { it.copy(wakeAlarmDays = emptyList()) }
        // An empty list schedules Monday to Friday, so Monday's chip is lit and a tap turns it off.
        compose.onNodeWithText("Pzt").performScrollTo().performClick()
        // After the tap, the stored list holds the other four scheduled weekdays explicitly
        // instead of staying empty.
        assertEquals(listOf(Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY), settings.wakeAlarmDays)
    }

    @Test
    fun aTestRingStopsItselfAfterTenSeconds() {
        SmartAlarmManager.get().triggerRing(isTest = true)
        // Idling the main looper for 11 s runs past the 10-second limit, so the ring must have
        // ended. With no wake alarm enabled in this test, the state falls to OFF.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals(AlarmState.OFF, SmartAlarmManager.get().state.value)
    }

    @Test
    fun healthConnectIsReportedAsNotSupported() {
        // performScrollTo fails if the not-supported label is missing, so it acts as an assertion;
        // the history-sync button must not be shown.
        compose.onNodeWithText("Bu cihazda desteklenmiyor").performScrollTo()
        compose.onAllNodesWithText("Geçmişi Eşitle").assertCountEquals(0)
    }

    @Test
    fun theLabOpensFromHereAndASavedMixOpensInIt() {
        val mix = CustomFrequencyPreset(title = "Deep Mix", channels = listOf(FrequencyChannel(name = "Sol 99", frequencyHz = 99.0)))
        AppDataManager.get().saveCustomFrequency(mix)
        compose.onNodeWithText("Aç").performScrollTo().performClick()
        compose.onNodeWithText("Özel Ses & Frekans Mikseri").assertExists()
        compose.onNodeWithText("Sol 99").assertExists()
        // Opening the lab from settings loads the saved mix's channels into the shared lab engine,
        // so the channel "Sol 99" appears in the mixer.
        assertEquals(mix.channels, FrequencyLabEngine.shared.channels.value)
    }

    @Test
    fun aDeletedMixIsGone() {
        AppDataManager.get().saveCustomFrequency(CustomFrequencyPreset(title = "Deep Mix", channels = emptyList()))
        // With only one saved mix, the first delete button belongs to it.
        compose.onAllNodesWithText("Sil")[0].performScrollTo().performClick()
        assertTrue(AppDataManager.get().customFrequencies.value.isEmpty())
    }

    @Test
    fun clearingAndFactoryResetAskFirst() {
        AppDataManager.get().recordSession(SessionRecord(id = "a"))
        compose.onNodeWithText("Seansları ve Hareketi Temizle").performScrollTo().performClick()
        // Cancelling the confirmation must keep the single recorded session; only confirming
        // clears it.
        compose.onNodeWithText("Vazgeç").performClick()
        assertEquals(1, AppDataManager.get().sessions.value.size)
        compose.onNodeWithText("Seansları ve Hareketi Temizle").performScrollTo().performClick()
        compose.onNodeWithText("Evet").performClick()
        assertTrue(AppDataManager.get().sessions.value.isEmpty())

        compose.onNodeWithText("Fabrika Ayarlarına Dön").performScrollTo().performClick()
        compose.onNodeWithText("Evet").performClick()
        // Confirming the factory reset must leave the tabs and show the screen with this heading.
        compose.onNodeWithText("Seni Tanıyalım").assertExists()
    }
}
