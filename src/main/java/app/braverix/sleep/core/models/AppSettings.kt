/*
 * Keeps every user preference in one immutable serializable value with a default for each field,
 * and exposes the wake-alarm days cleaned into a usable form.
 */
package app.braverix.sleep.core.models

import app.braverix.sleep.core.localization.AppLanguage
import app.braverix.sleep.ui.theme.AppAccentColor
import app.braverix.sleep.ui.theme.AppThemeMode
import java.util.Calendar
import kotlinx.serialization.Serializable

/**
 * Because every property has a default, serialized data that lacks a key decodes to that default.
 */
@Serializable
data class AppSettings(
    val language: AppLanguage = AppLanguage.SYSTEM,
    val appTheme: AppThemeMode = AppThemeMode.PURPLE_NIGHT,
    val accentColor: AppAccentColor = AppAccentColor.GOLD,
    val fadeDurationSeconds: Int = 60,
    val autoDimScreen: Boolean = false,
    val speakerMode: Boolean = false,
    val bedtimeReminderEnabled: Boolean = false,
    val bedtimeReminderHour: Int = 22,
    val bedtimeReminderMinute: Int = 0,
    val isVoiceGuidanceEnabled: Boolean = false,
    val wakeAlarmEnabled: Boolean = false,
    val wakeAlarmHour: Int = 7,
    val wakeAlarmMinute: Int = 0,
    val wakeAlarmDays: List<Int> = listOf(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY),
    val smartWakeEnabled: Boolean = true,
    val smartWakeWindowMinutes: Int = 30,
    val alarmVolume: Float = 0.7f,
    val masterVolume: Float = 0.85f,
    val hapticsEnabled: Boolean = true,
    val mixWithOtherAudio: Boolean = false,
    val healthConnectEnabled: Boolean = false,
    val sleepGoalMinutes: Int = 480,
    val continueAfterSession: Boolean = false,
    val motionTrackingEnabled: Boolean = true
) {
    /**
     * Keeps only Calendar day numbers from SUNDAY (1) to SATURDAY (7), drops duplicates and sorts
     * them ascending. For example, [7, 2, 2, 9] becomes [2, 7], which is Monday and Saturday.
     */
    val normalizedWakeAlarmDays: List<Int>
        get() = wakeAlarmDays.filter { it in Calendar.SUNDAY..Calendar.SATURDAY }.distinct().sorted().ifEmpty {
            // If no valid day remains, Monday to Friday is used, which is the same as the default
            // for wakeAlarmDays.
            listOf(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY)
        }
}
