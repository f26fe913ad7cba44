/*
 * The app's start: creates the process-wide singletons in the order they read each other, goes
 * edge to edge, and shows onboarding until the profile has completed it, then the tabbed main
 * screen, all inside the theme and accent the user stored.
 */
package app.braverix.sleep

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalConfiguration
import app.braverix.sleep.audio.SpatialFrequencyEngine
import app.braverix.sleep.core.motion.SleepMotionRecorder
import app.braverix.sleep.core.sleep.SmartAlarmManager
import app.braverix.sleep.core.storage.AppDataManager
import app.braverix.sleep.features.onboarding.OnboardingScreen
import app.braverix.sleep.features.settings.AlarmRingingDialog
import app.braverix.sleep.ui.navigation.MainScreen
import app.braverix.sleep.ui.theme.UykucuTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // AppDataManager first: the recorder, the engine and the alarm read it when they are built.
        val dataManager = AppDataManager.init(this)
        SleepMotionRecorder.init(this)
        SpatialFrequencyEngine.init(this)
        SmartAlarmManager.init(this).syncSchedule()
        // MainScreen pads for the system bars itself.
        enableEdgeToEdge()
        setContent {
            val settings by dataManager.settings.collectAsState()
            val profile by dataManager.profile.collectAsState()
            UykucuTheme(themeMode = settings.appTheme, accentColor = settings.accentColor) {
                if (!profile.hasCompletedOnboarding) {
                    OnboardingScreen(onFinished = { name, age ->
                        dataManager.updateProfile(name, age, completedOnboarding = true)
                    })
                } else {
                    MainScreen(isExpanded = LocalConfiguration.current.screenWidthDp >= 600)
                }
                // The alarm's full-screen intent opens this activity: Stop and Snooze stand over
                // whatever screen is open while it rings.
                AlarmRingingDialog()
            }
        }
    }
}
