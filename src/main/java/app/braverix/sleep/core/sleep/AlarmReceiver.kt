/*
 * Broadcast receiver for alarm intents. The stop action silences the alarm. Any other action rings
 * it and then resyncs the schedule. Both singletons are initialised first, because a broadcast can
 * arrive before anything else has set them up.
 */
package app.braverix.sleep.core.sleep

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.braverix.sleep.core.storage.AppDataManager

class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        AppDataManager.init(context)
        val mgr = SmartAlarmManager.init(context)
        when (intent.action) {
            SmartAlarmManager.ACTION_STOP_ALARM -> mgr.stopAlarm()
            else -> {
                // Diğer tüm eylemlerde alarm çalınır ve plan yeniden senkronize edilir.
                mgr.triggerRing(false)
                mgr.syncSchedule()
            }
        }
    }
}
