package app.braverix.sleep

import app.braverix.sleep.audio.SpatialFrequencyEngine
import app.braverix.sleep.core.localization.AppLanguage
import app.braverix.sleep.core.localization.L10n
import app.braverix.sleep.core.motion.SleepMotionRecorder
import app.braverix.sleep.core.sleep.SmartAlarmManager
import app.braverix.sleep.core.storage.AppDataManager
import app.braverix.sleep.features.frequencylab.FrequencyLabEngine
import android.os.SystemClock
import androidx.compose.ui.test.performClick
import androidx.core.content.FileProvider
import org.junit.rules.ExternalResource

/**
 * Robolectric gives every test a new Application but keeps the app's singletons for the whole JVM:
 * this rule drops them before each test (so the app starts as on a fresh install) and stops every
 * sound source after it.
 */
class FreshApp : ExternalResource() {
    override fun before() {
        // The app's package (this rule's too) is instrumented, so System.currentTimeMillis() reads
        // Robolectric's clock; start that at the real time, read through java.time, which
        // java.util.Calendar keeps reading.
        SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli())
        forgetSingletons()
        // FileProvider caches each authority's roots for the process; every test has a new data dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    override fun after() {
        runCatching { SpatialFrequencyEngine.get().stop() }
        FrequencyLabEngine.shared.stop()
        runCatching { SmartAlarmManager.get().stopAlarm() }
        forgetSingletons()
    }

    companion object {
        /** Like a process restart: stored data stays, every singleton is built again. */
        fun forgetSingletons() {
            listOf(AppDataManager::class.java, SpatialFrequencyEngine::class.java,
                SleepMotionRecorder::class.java, SmartAlarmManager::class.java).forEach {
                it.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            }
            L10n.currentLanguage = AppLanguage.SYSTEM
        }
    }
}

/** A navigation tab: the capsule bar's item carries its title as a description, the rail's as text. */
fun tab(title: String) = (androidx.compose.ui.test.hasContentDescription(title) or androidx.compose.ui.test.hasText(title)) and
    androidx.compose.ui.test.hasClickAction()

/** Clicks a navigation tab (capsule bar or rail) by its title. */
fun androidx.compose.ui.test.junit4.ComposeTestRule.openTab(title: String) {
    onNode(tab(title)).performClick()
    waitForIdle()
}

/** Skips onboarding the way its Continue does, so a test starts on the tabs. */
fun androidx.compose.ui.test.junit4.ComposeTestRule.signIn() {
    AppDataManager.get().updateProfile("Ada", 30, completedOnboarding = true)
    waitForIdle()
}
