package app.braverix.sleep

import app.braverix.sleep.audio.SpatialFrequencyEngine
import app.braverix.sleep.core.localization.AppLanguage
import app.braverix.sleep.core.localization.L10n
import app.braverix.sleep.core.motion.SleepMotionRecorder
import app.braverix.sleep.core.sleep.SmartAlarmManager
import app.braverix.sleep.core.storage.AppDataManager
import app.braverix.sleep.features.frequencylab.FrequencyLabEngine
import org.junit.rules.ExternalResource

/**
 * Robolectric gives every test a new Application but keeps the app's singletons for the whole JVM:
 * this rule drops them before each test (so the app starts as on a fresh install) and stops every
 * sound source after it.
 */
class FreshApp : ExternalResource() {
    override fun before() = forgetSingletons()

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
