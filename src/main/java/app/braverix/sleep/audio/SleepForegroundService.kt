/*
 * Keeps a sleep session alive with the screen off: SpatialFrequencyEngine starts it with
 * START_SLEEP_SERVICE and the sound title, and stops it with STOP_SLEEP_SERVICE. While running it
 * shows one ongoing media-playback notification that opens MainActivity.
 */
package app.braverix.sleep.audio

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.braverix.sleep.MainActivity
import app.braverix.sleep.R
import app.braverix.sleep.core.localization.L10n

/**
 * A started-only service: onBind returns null, so no client can bind and every instruction arrives
 * as an intent in onStartCommand.
 */
class SleepForegroundService : Service() {
    companion object {
        /**
         * Matched by string against the incoming intent's action; ACTION_STOP never needs its own
         * branch because anything other than ACTION_START takes the stop path.
         */
        const val ACTION_START = "app.braverix.sleep.START_SLEEP_SERVICE"
        const val ACTION_STOP = "app.braverix.sleep.STOP_SLEEP_SERVICE"
        const val EXTRA_TITLE = "extra_title"
        private const val CHANNEL_ID = "uykucu_sleep_channel"
        private const val NOTIFICATION_ID = 4201
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, ACTION_STOP or any unknown action all remove the notification and stop
        // the service; START_NOT_STICKY asks the system not to recreate it after killing it.
        if (intent?.action != ACTION_START) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
            return START_NOT_STICKY
        }
        // Creating a channel that already exists does not change its importance but does update
        // its name, so calling this on every start keeps the channel name in the current language.
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, L10n.t("Uyku Seansı", "Sleep Session"), NotificationManager.IMPORTANCE_LOW)
        )
        // Tapping the notification opens MainActivity; FLAG_IMMUTABLE is required for
        // PendingIntents from Android 12 on, and FLAG_UPDATE_CURRENT reuses the one PendingIntent
        // for this request code.
        val openApp = PendingIntent.getActivity(
            this, 2001, Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The title falls back to the app name when the starter sent no EXTRA_TITLE; setOngoing
        // keeps the user from swiping the notification away while the session runs.
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(intent.getStringExtra(EXTRA_TITLE) ?: getString(R.string.app_name))
            .setContentText(L10n.t("Uyku seansı sürüyor", "Sleep session in progress"))
            .setOngoing(true)
            .setContentIntent(openApp)
            .build()
        // From Android 10 startForeground takes a foreground service type, here media playback;
        // older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
        return START_NOT_STICKY
    }
}
