/*
 * Checks how SmartAlarmManager picks the next wake time across the week, and how AlarmReceiver
 * handles its ring and stop actions. Every case sets a 7:00 alarm and measures from a fixed
 * Monday, so each expected time is that Monday's 7:00 plus whole days.
 */
package app.braverix.sleep.core

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.braverix.sleep.FreshApp
import app.braverix.sleep.core.sleep.AlarmReceiver
import app.braverix.sleep.core.sleep.AlarmState
import app.braverix.sleep.core.sleep.SmartAlarmManager
import app.braverix.sleep.core.storage.AppDataManager
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(AndroidJUnit4::class)
class AlarmTest {
    @get:Rule val fresh = FreshApp()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Lazy, so AppDataManager is initialized when a test first uses it, after the FreshApp rule
     * has been applied rather than when the test instance is built.
     */
    private val data by lazy { AppDataManager.init(context) }

    // Monday 8 June 2026 at the given time.
    private fun monday(hour: Int, minute: Int = 0) = Calendar.getInstance().apply {
        set(2026, Calendar.JUNE, 8, hour, minute, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    private fun setAlarm(days: List<Int>, enabled: Boolean = true) =
        data.updateSettings { it.copy(wakeAlarmEnabled = enabled, wakeAlarmHour = 7, wakeAlarmMinute = 0, wakeAlarmDays = days) }

    @Test
    fun nextWakeFollowsTheEnabledDaysAcrossTheWeek() {
        val alarm = SmartAlarmManager.init(context)
        val day = 86_400_000L
        setAlarm(listOf(Calendar.MONDAY, Calendar.WEDNESDAY))
        // Before today's time it rings today; once it has passed, on the next enabled day.
        assertEquals(monday(7), alarm.nextScheduledWakeMillis(monday(6)))
        // At exactly 7:00 the alarm counts as passed, so from Monday 7:00 the next one is
        // Wednesday, 2 days on.
        assertEquals(monday(7) + 2 * day, alarm.nextScheduledWakeMillis(monday(7)))
        // With only today's weekday enabled and its time passed, it is a week later.
        setAlarm(listOf(Calendar.MONDAY))
        assertEquals(monday(7) + 7 * day, alarm.nextScheduledWakeMillis(monday(8)))
        // Invalid day numbers are dropped; none left means Monday to Friday.
        setAlarm(listOf(9, 0, Calendar.SUNDAY))
        assertEquals(monday(7) + 6 * day, alarm.nextScheduledWakeMillis(monday(8)))
        setAlarm(listOf(9))
        assertEquals(monday(7) + day, alarm.nextScheduledWakeMillis(monday(8)))
        setAlarm(listOf(Calendar.MONDAY), enabled = false)
        assertNull(alarm.nextScheduledWakeMillis(monday(6)))
    }

    @Test
    fun theReceiverRingsAndReArmsAndItsStopActionStops() {
        // Lets the shadowed AlarmManager accept exact alarms so the receiver can re-arm.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        setAlarm(listOf(Calendar.MONDAY))
        // The wake action must set the state to RINGING, post notification 4101 and set the next
        // alarm clock in AlarmManager.
        AlarmReceiver().onReceive(context, Intent(SmartAlarmManager.ACTION_WAKE_ALARM))
        val alarm = SmartAlarmManager.get()
        assertEquals(AlarmState.RINGING, alarm.state.value)
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        assertNotNull(notifications.getNotification(4101))
        assertNotNull(context.getSystemService(android.app.AlarmManager::class.java)!!.nextAlarmClock)

        // The stop action returns the state to ARMED and cancels that notification.
        AlarmReceiver().onReceive(context, Intent(SmartAlarmManager.ACTION_STOP_ALARM))
        assertEquals(AlarmState.ARMED, alarm.state.value)
        assertNull(notifications.getNotification(4101))
    }
}
