/*
 * Schedules, rings, snoozes and stops a wake-up alarm through one process-wide instance that must
 * be created with init before get is used. syncSchedule reads the alarm settings from
 * AppDataManager, finds the next enabled weekday time, and registers a broadcast to AlarmReceiver.
 * triggerRing then posts a full-screen notification, plays the alarm ringtone and vibrates.
 * stopAlarm and snooze undo that ringing state. Each step updates the state flow, which moves
 * between OFF, ARMED and RINGING.
 */
package app.braverix.sleep.core.sleep

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.core.app.NotificationCompat
import app.braverix.sleep.MainActivity
import app.braverix.sleep.R
import app.braverix.sleep.core.localization.L10n
import app.braverix.sleep.core.storage.AppDataManager
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Gentle Wake-up Alarm Manager
 * Features:
 * - High-priority alarm based on AlarmManager.setAlarmClock.
 * - Ringtone played with alarm audio attributes.
 * - Optional haptic wave feedback.
 */
class SmartAlarmManager private constructor(context: Context) {
    private val appContext = context.applicationContext
    private val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    
    /**
     * Written only inside this class; observers read the read-only state view below.
     */
    private val _state = MutableStateFlow(AlarmState.OFF)
    val state: StateFlow<AlarmState> = _state.asStateFlow()

    /**
     * Held so stopAlarm can stop the same ringtone that startGentleRingtone started.
     */
    private var ringtone: Ringtone? = null
    private var ringJob: Job? = null
    /**
     * Runs on the main thread, so the test auto-stop delay and its stopAlarm call both happen
     * there.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    companion object {
        const val ACTION_WAKE_ALARM = "app.braverix.sleep.ACTION_WAKE_ALARM"
        const val ACTION_STOP_ALARM = "app.braverix.sleep.ACTION_STOP_ALARM"
        private const val CHANNEL_ID = "uykucu_alarm_channel"
        private const val NOTIFICATION_ID = 4101

        // @Volatile together with the synchronized re-check in init ensures that concurrent first
        // calls build exactly one instance.
        @Volatile private var instance: SmartAlarmManager? = null

        fun init(context: Context): SmartAlarmManager {
            return instance ?: synchronized(this) {
                instance ?: SmartAlarmManager(context).also { instance = it }
            }
        }

        fun get(): SmartAlarmManager {
            // Throws IllegalStateException if init has not been called yet.
            return checkNotNull(instance)
        }
    }

    init {
        ensureNotificationChannel()
    }

    fun canScheduleExactAlarms(): Boolean {
        // Before Android 12 (API 31), exact alarms need no runtime permission, so the answer is
        // always true there.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmManager.canScheduleExactAlarms()
        } else {
            true
        }
    }

    /**
     * Returns null when the alarm is disabled or no enabled weekday exists. The results match only
     * if normalizedWakeAlarmDays holds Calendar DAY_OF_WEEK values (Sunday = 1 … Saturday = 7).
     */
    fun nextScheduledWakeMillis(fromMillis: Long = System.currentTimeMillis()): Long? {
        val settings = AppDataManager.get().settings.value
        if (!settings.wakeAlarmEnabled) return null

        val enabledDays = settings.normalizedWakeAlarmDays.toSet()
        // Checks eight days, offsets 0 through 7, so today's weekday is reached again a week
        // later. Example: if it is Monday 08:00, the alarm is 07:00 and only Monday is enabled,
        // offset 0 gives a time that has already passed, and offset 7 returns next Monday 07:00.
        for (offset in 0..7) {
            val cal = Calendar.getInstance()
            cal.timeInMillis = fromMillis
            cal.add(Calendar.DAY_OF_YEAR, offset)
            cal.set(Calendar.HOUR_OF_DAY, settings.wakeAlarmHour)
            cal.set(Calendar.MINUTE, settings.wakeAlarmMinute)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)

            val dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)
            // A strict comparison, so a time equal to fromMillis is treated as already passed.
            if (dayOfWeek in enabledDays && cal.timeInMillis > fromMillis) {
                return cal.timeInMillis
            }
        }
        return null
    }

    fun syncSchedule() {
        val nextWake = nextScheduledWakeMillis()
        // Request code 1001 and ACTION_WAKE_ALARM identify the daily alarm, so cancelling here
        // removes any earlier registration before a new one is set.
        val intent = createAlarmPendingIntent(ACTION_WAKE_ALARM, 1001)

        alarmManager.cancel(intent)

        if (nextWake != null) {
            // Tapping the system's upcoming-alarm indicator opens MainActivity through this
            // intent.
            val showIntent = PendingIntent.getActivity(
                appContext,
                1000,
                Intent(appContext, MainActivity::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            if (canScheduleExactAlarms()) {
                val clockInfo = AlarmManager.AlarmClockInfo(nextWake, showIntent)
                alarmManager.setAlarmClock(clockInfo, intent)
            } else {
                // Fallback for Android 12+ without exact alarm permission
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextWake, intent)
            }
            // Re-arming while the alarm rings (the receiver does both) keeps it RINGING until
            // stopAlarm.
            if (_state.value != AlarmState.RINGING) _state.value = AlarmState.ARMED
        } else {
            // Leaves a ringing alarm in the RINGING state, so stopAlarm alone ends it.
            if (_state.value != AlarmState.RINGING) {
                _state.value = AlarmState.OFF
            }
        }
    }

    fun triggerRing(isTest: Boolean = false) {
        // Ignores repeated triggers so the notification and ringtone are not restarted while
        // already ringing.
        if (_state.value == AlarmState.RINGING) return
        
        _state.value = AlarmState.RINGING
        showWakeNotification()
        startGentleRingtone()
        
        // Auto stop after 10 seconds if it's a test
        ringJob?.cancel()
        // The job is launched in every case, but it only waits and stops the alarm when isTest is
        // true.
        ringJob = scope.launch {
            if (isTest) {
                delay(10_000)
                stopAlarm()
            }
        }
    }

    fun snooze(minutes: Int) {
        stopAlarm()
        // Multiplies by a Long to avoid Int overflow, for example 9 minutes × 60,000 = 540,000 ms
        // from now.
        val snoozeMillis = System.currentTimeMillis() + minutes * 60_000L
        // Uses request code 1002, so the snooze alarm is separate from, and does not replace, the
        // daily alarm at 1001.
        val intent = createAlarmPendingIntent(ACTION_WAKE_ALARM, 1002)
        
        if (canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, snoozeMillis, intent)
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, snoozeMillis, intent)
        }
        _state.value = AlarmState.ARMED
    }

    fun stopAlarm() {
        ringJob?.cancel()
        ringJob = null
        // Stop errors are swallowed so the notification and the state still get reset.
        runCatching { ringtone?.stop() }
        ringtone = null
        notificationManager.cancel(NOTIFICATION_ID)
        
        val settings = AppDataManager.get().settings.value
        // The state follows the enabled setting, not whether an alarm is actually registered.
        _state.value = if (settings.wakeAlarmEnabled) AlarmState.ARMED else AlarmState.OFF
    }

    private fun startGentleRingtone() {
        // Falls back to the default notification sound when no default alarm sound is set.
        val defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
            ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        
        // Any failure while building or playing the ringtone is swallowed, so the vibration below
        // still runs.
        runCatching {
            ringtone = RingtoneManager.getRingtone(appContext, defaultUri).apply {
                audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
                
                // Looping and per-ringtone volume are only set on API 28 and above. Below that,
                // neither setter is called.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Loop at the configured volume, kept to at least 20%
                    isLooping = true
                    // Example: a setting of 0.1 becomes 0.2, and 1.5 becomes 1.0.
                    volume = AppDataManager.get().settings.value.alarmVolume.coerceIn(0.2f, 1.0f)
                }
                play()
            }
        }

        // Vibrate gently
        if (AppDataManager.get().settings.value.hapticsEnabled) {
            runCatching {
                // Waveform timings alternate between off and on durations in milliseconds. The
                // repeat index -1 plays the pattern once.
                val times = longArrayOf(0, 400, 600, 400, 1200)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val vm = appContext.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                    vm.defaultVibrator.vibrate(VibrationEffect.createWaveform(times, -1))
                } else {
                    @Suppress("DEPRECATION")
                    val vibrator = appContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vibrator.vibrate(VibrationEffect.createWaveform(times, -1))
                }
            }
        }
    }

    private fun showWakeNotification() {
        // Recreating the channel here makes sure it exists before the notification is posted.
        ensureNotificationChannel()
        
        val activityIntent = Intent(appContext, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // Serves as both the full-screen intent and the tap target, and opens MainActivity on top
        // of the existing task.
        val fullScreenIntent = PendingIntent.getActivity(
            appContext,
            1003,
            activityIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The Stop button sends ACTION_STOP_ALARM to AlarmReceiver with its own request code 1004.
        val stopAction = createAlarmPendingIntent(ACTION_STOP_ALARM, 1004)

        val notification = NotificationCompat.Builder(appContext, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(L10n.t("Günaydın ☀️", "Good Morning ☀️"))
            .setContentText(L10n.t("Gece boyunca dinlendiğin için tebrikler! Şimdi yavaşça uyan.", "Well rested! Time to gently wake up."))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setAutoCancel(true)
            .setFullScreenIntent(fullScreenIntent, true)
            .setContentIntent(fullScreenIntent)
            .addAction(0, L10n.t("Durdur", "Stop"), stopAction)
            .build()
            
        // A failure while posting is swallowed, so triggerRing continues on to start the ringtone.
        runCatching { notificationManager.notify(NOTIFICATION_ID, notification) }
    }

    private fun ensureNotificationChannel() {
        val channel = NotificationChannel(
            CHANNEL_ID,
            L10n.t("Uyanma Alarmı", "Wake Alarm"),
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = L10n.t("Nazik uyandırma alarmı bildirimleri", "Gentle wake alarm notifications")
        }
        // Calling this again with the same CHANNEL_ID updates the existing channel instead of
        // creating a duplicate.
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Every alarm broadcast targets AlarmReceiver. PendingIntents that share an action but use
     * different request codes stay distinct, and the same code reuses and updates the earlier one.
     */
    private fun createAlarmPendingIntent(action: String, requestCode: Int): PendingIntent {
        val intent = Intent(appContext, AlarmReceiver::class.java).apply {
            this.action = action
        }
        return PendingIntent.getBroadcast(
            appContext,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
