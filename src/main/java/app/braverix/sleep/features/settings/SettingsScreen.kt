/*
 * The Settings tab: appearance and language, the sleep settings that the engine and Stats read,
 * the wake alarm (set, shown, test-rung), Health Connect, the frequency lab and its saved mixes,
 * and the two data resets. Every value is read from AppDataManager's settings flow and written
 * back through updateSettings (or its theme, accent and language shortcuts); alarm changes also
 * re-arm SmartAlarmManager. AlarmRingingDialog offers Stop and Snooze over any screen while the
 * alarm rings.
 */
package app.braverix.sleep.features.settings

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.health.connect.client.PermissionController
import app.braverix.sleep.core.localization.AppLanguage
import app.braverix.sleep.core.localization.L10n
import app.braverix.sleep.core.models.AppSettings
import app.braverix.sleep.core.sleep.AlarmState
import app.braverix.sleep.core.sleep.HealthConnectAvailability
import app.braverix.sleep.core.sleep.HealthConnectManager
import app.braverix.sleep.core.sleep.SmartAlarmManager
import app.braverix.sleep.core.storage.AppDataManager
import app.braverix.sleep.features.frequencylab.FrequencyLabEngine
import app.braverix.sleep.ui.theme.AppAccentColor
import app.braverix.sleep.ui.theme.AppThemeMode
import app.braverix.sleep.ui.components.ChoiceChip
import app.braverix.sleep.ui.components.LabeledSlider
import app.braverix.sleep.ui.components.SectionCard
import app.braverix.sleep.ui.components.SelectRow
import app.braverix.sleep.ui.components.StepperRow
import app.braverix.sleep.ui.components.SwitchRow
import app.braverix.sleep.ui.theme.LocalUykucuPalette
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch

/**
 * Recomposes whenever settings, sessions, saved mixes or the alarm state change;
 * onOpenFrequencyLab is the caller's navigation hook, used by Open Lab and again after a saved mix
 * is loaded.
 */
@Composable
fun SettingsScreen(onOpenFrequencyLab: () -> Unit) {
    val palette = LocalUykucuPalette.current
    val context = LocalContext.current
    // Both get() calls rely on MainActivity having run init for these managers before setContent.
    val dataManager = AppDataManager.get()
    val alarm = SmartAlarmManager.get()
    val settings by dataManager.settings.collectAsState()
    val sessions by dataManager.sessions.collectAsState()
    val mixes by dataManager.customFrequencies.collectAsState()
    // The status line reads the manager's own state flow rather than settings.wakeAlarmEnabled, so
    // it shows what the manager reports, not just what the switch says.
    val alarmState by alarm.state.collectAsState()
    val scope = rememberCoroutineScope()

    // Every alarm change is stored, then the schedule follows it.
    fun updateAlarm(transform: (AppSettings) -> AppSettings) {
        dataManager.updateSettings(transform)
        alarm.syncSchedule()
    }

    // The result callback is empty: a denial is not stored and the alarm stays enabled, and the
    // request is made again the next time the switch is turned on without the permission.
    val notificationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
    // remember has no keys, so availability is checked once while this screen stays in
    // composition; installing Health Connect meanwhile shows up only after the screen is left and
    // reopened.
    val availability = remember { HealthConnectManager.availability(context) }
    // Holds the message from the last history sync; null until the first sync, so nothing is shown
    // before it.
    var syncResult by remember { mutableStateOf<String?>(null) }
    // healthConnectEnabled becomes true only when every permission in sleepPermissions was
    // granted; a partial grant or a denial leaves it unchanged, because turning the switch on does
    // not store true by itself.
    val healthPermission = rememberLauncherForActivityResult(PermissionController.createRequestPermissionResultContract()) { granted ->
        if (granted.containsAll(HealthConnectManager.sleepPermissions)) {
            dataManager.updateSettings { it.copy(healthConnectEnabled = true) }
        }
    }
    // One confirmation dialog serves both data resets: the pair holds the question and the action
    // to run on Yes, and null hides the dialog.
    var confirm by remember { mutableStateOf<Pair<String, () -> Unit>?>(null) }

    // verticalScroll comes before padding, so the 16 dp padding scrolls with the content instead
    // of framing a fixed viewport.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(palette.background)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Text(L10n.t("Ayarlar", "Settings"), fontSize = 22.sp, fontWeight = FontWeight.Bold, color = palette.textPrimary)

        // Language, theme and accent are written through their own update methods on the data
        // manager rather than through updateSettings.
        SectionCard(L10n.t("GÖRÜNÜM & DİL", "APPEARANCE & LANGUAGE")) {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // weight(1f) gives each language chip an equal share of the row's width.
                AppLanguage.entries.forEach { lang ->
                    ChoiceChip(lang.displayName(), settings.language == lang, Modifier.weight(1f)) { dataManager.updateLanguage(lang) }
                }
            }
            AppThemeMode.entries.forEach { theme ->
                SelectRow(theme.title(), theme.swatchColor, settings.appTheme == theme) { dataManager.updateTheme(theme) }
            }
            // The accent chips have no weight and the row scrolls sideways, so any number of
            // accents fits.
            Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                AppAccentColor.entries.forEach { accent ->
                    ChoiceChip(accent.title(), settings.accentColor == accent) { dataManager.updateAccent(accent) }
                }
            }
        }

        SectionCard(L10n.t("UYKU", "SLEEP")) {
            // The goal moves in 30-minute steps and is clamped to 240..720 minutes: 270 minus 30
            // stays 240, 720 plus 30 stays 720, and 450 is shown as 7 h 30 min.
            StepperRow(L10n.t("Uyku hedefi", "Sleep goal"), "${settings.sleepGoalMinutes / 60} ${L10n.t("sa", "h")} ${settings.sleepGoalMinutes % 60} ${L10n.t("dk", "min")}",
                onMinus = { dataManager.updateSettings { it.copy(sleepGoalMinutes = (it.sleepGoalMinutes - 30).coerceAtLeast(240)) } },
                onPlus = { dataManager.updateSettings { it.copy(sleepGoalMinutes = (it.sleepGoalMinutes + 30).coerceAtMost(720)) } })
            // The slider spans 5..300 seconds and v.toInt() truncates, so a drag position of 12.9
            // stores 12; every change in the drag writes the settings.
            LabeledSlider(L10n.t("Bitişte sesi kısma", "End-of-session fade"), "${settings.fadeDurationSeconds} ${L10n.t("sn", "s")}",
                settings.fadeDurationSeconds.toFloat(), 5f..300f) { v -> dataManager.updateSettings { it.copy(fadeDurationSeconds = v.toInt()) } }
            SwitchRow(L10n.t("Sesli seanslarda hareket takibi", "Motion tracking in audio sessions"), settings.motionTrackingEnabled) { on ->
                dataManager.updateSettings { it.copy(motionTrackingEnabled = on) }
            }
        }

        SectionCard(L10n.t("UYANMA ALARMI", "WAKE ALARM")) {
            // The setting is stored and the schedule synced before the permission check, so the
            // alarm is enabled even while the permission request is still open.
            SwitchRow(L10n.t("Alarm", "Alarm"), settings.wakeAlarmEnabled) { on ->
                updateAlarm { it.copy(wakeAlarmEnabled = on) }
                // Posting the alarm notification needs this permission from Android 13 on.
                if (on && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
            // (hour + 23) % 24 steps back one hour without going negative: 0 goes to 23, and
            // stepping up from 23 wraps to 0.
            StepperRow(L10n.t("Saat", "Hour"), "%02d".format(settings.wakeAlarmHour),
                onMinus = { updateAlarm { it.copy(wakeAlarmHour = (it.wakeAlarmHour + 23) % 24) } },
                onPlus = { updateAlarm { it.copy(wakeAlarmHour = (it.wakeAlarmHour + 1) % 24) } })
            // Minutes move in 5-minute steps with wrap-around: (0 + 55) % 60 gives 55, and 55 + 5
            // wraps to 0.
            StepperRow(L10n.t("Dakika", "Minute"), "%02d".format(settings.wakeAlarmMinute),
                onMinus = { updateAlarm { it.copy(wakeAlarmMinute = (it.wakeAlarmMinute + 55) % 60) } },
                onPlus = { updateAlarm { it.copy(wakeAlarmMinute = (it.wakeAlarmMinute + 5) % 60) } })
            // shortWeekdays is indexed by the Calendar day constants (SUNDAY = 1 to SATURDAY = 7,
            // index 0 unused), so dayNames[day] needs no offset.
            val dayNames = DateFormatSymbols(L10n.activeLocale).shortWeekdays
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // The chips always run Monday to Sunday, whatever day the locale starts its week
                // on.
                listOf(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY).forEach { day ->
                    val on = day in settings.normalizedWakeAlarmDays
                    // The toggle works on normalizedWakeAlarmDays and writes the result into
                    // wakeAlarmDays: a day that was on is removed, one that was off is added; on
                    // is the value read at this composition.
                    ChoiceChip(dayNames[day], on, Modifier.weight(1f)) {
                        updateAlarm { it.copy(wakeAlarmDays = if (on) it.normalizedWakeAlarmDays - day else it.normalizedWakeAlarmDays + day) }
                    }
                }
            }
            // Volume spans 0.2..1 and is shown truncated, 0.555 as 55%; volume and vibration are
            // stored through updateSettings alone, without updateAlarm's schedule sync.
            LabeledSlider(L10n.t("Alarm sesi", "Alarm volume"), "${(settings.alarmVolume * 100).toInt()}%", settings.alarmVolume, 0.2f..1f) { v ->
                dataManager.updateSettings { it.copy(alarmVolume = v) }
            }
            SwitchRow(L10n.t("Titreşim", "Vibration"), settings.hapticsEnabled) { on -> dataManager.updateSettings { it.copy(hapticsEnabled = on) } }
            // A plain call made during composition, not a flow, so the time shown refreshes only
            // when something else makes this screen recompose, such as a settings or alarm state
            // change.
            val next = alarm.nextScheduledWakeMillis()
            // The status word comes from alarmState; the next wake time is appended after a bullet
            // only when nextScheduledWakeMillis returns non-null.
            Text(
                when (alarmState) {
                    AlarmState.OFF -> L10n.t("Durum: Kapalı", "Status: Off")
                    AlarmState.ARMED -> L10n.t("Durum: Kurulu", "Status: Armed")
                    AlarmState.RINGING -> L10n.t("Durum: Çalıyor", "Status: Ringing")
                } + (next?.let { " • " + SimpleDateFormat("EEE d MMM HH:mm", L10n.activeLocale).format(Date(it)) } ?: ""),
                fontSize = 12.sp, color = palette.textSecondary,
            )
            // Only a warning: the alarm stays schedulable either way, and the text shows only
            // while canScheduleExactAlarms returns false.
            if (!alarm.canScheduleExactAlarms()) {
                Text(L10n.t("Tam zamanlı alarm izni yok; alarm birkaç dakika gecikebilir.", "Exact alarms are not allowed; the alarm may ring a few minutes late."),
                    fontSize = 11.sp, color = palette.peach)
            }
            // Rings on demand with isTest = true; it leaves the switch, the stored settings and
            // the schedule untouched.
            OutlinedButton(onClick = { alarm.triggerRing(isTest = true) }, shape = RoundedCornerShape(10.dp)) {
                Text(L10n.t("Alarmı Dene", "Test Alarm"), color = palette.textPrimary)
            }
        }

        SectionCard("HEALTH CONNECT") {
            Text(
                when (availability) {
                    HealthConnectAvailability.AVAILABLE -> L10n.t("Kullanılabilir", "Available")
                    HealthConnectAvailability.NOT_INSTALLED -> L10n.t("Kurulum ya da güncelleme gerekiyor", "Needs install or update")
                    HealthConnectAvailability.NOT_SUPPORTED -> L10n.t("Bu cihazda desteklenmiyor", "Not supported on this device")
                },
                fontSize = 12.sp, color = palette.textSecondary,
            )
            // The write switch, the sync button and its result appear only when Health Connect is
            // available.
            if (availability == HealthConnectAvailability.AVAILABLE) {
                // Turning on only launches the permission request, and the result callback stores
                // true; turning off stores false directly without asking for anything.
                SwitchRow(L10n.t("Seansları Health Connect'e yaz", "Write sessions to Health Connect"), settings.healthConnectEnabled) { on ->
                    if (on) healthPermission.launch(HealthConnectManager.sleepPermissions)
                    else dataManager.updateSettings { it.copy(healthConnectEnabled = false) }
                }
                // The coroutine runs in rememberCoroutineScope, so leaving the screen cancels a
                // sync still in progress and syncResult is then never set; written is the count
                // that syncHistory returns.
                OutlinedButton(onClick = {
                    scope.launch {
                        val written = HealthConnectManager.syncHistory(context, sessions)
                        syncResult = L10n.t("$written seans yazıldı.", "$written sessions written.")
                    }
                }, shape = RoundedCornerShape(10.dp)) { Text(L10n.t("Geçmişi Eşitle", "Sync History"), color = palette.textPrimary) }
                // The message stays until the next sync replaces it or the screen leaves
                // composition.
                syncResult?.let { Text(it, fontSize = 12.sp, color = palette.sage) }
            }
        }

        SectionCard(L10n.t("FREKANS LABORATUVARI", "FREQUENCY LAB")) {
            Button(
                onClick = onOpenFrequencyLab,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = palette.gold, contentColor = palette.background),
            ) { Text(L10n.t("Laboratuvarı Aç", "Open Lab"), fontWeight = FontWeight.Bold) }
            // One row per saved mix, labelled with its title and its channel count.
            mixes.forEach { preset ->
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Text("${preset.title} • ${preset.channels.size}", fontSize = 13.sp, color = palette.textPrimary, modifier = Modifier.weight(1f))
                    // The preset is loaded into the shared lab engine before navigating, so the
                    // lab opens with this mix already in it.
                    TextButton(onClick = {
                        FrequencyLabEngine.shared.loadSavedPreset(preset)
                        onOpenFrequencyLab()
                    }) { Text(L10n.t("Aç", "Open"), color = palette.gold) }
                    // Deletes at once by id, without the confirmation dialog the data resets use.
                    TextButton(onClick = { dataManager.deleteCustomFrequency(preset.id) }) { Text(L10n.t("Sil", "Delete"), color = palette.peach) }
                }
            }
        }

        SectionCard(L10n.t("VERİLER", "DATA")) {
            // The delete call is wrapped in a lambda, so nothing is erased until Yes runs it.
            OutlinedButton(onClick = {
                confirm = L10n.t("Tüm seanslar ve hareket kayıtları silinsin mi?", "Delete all sessions and motion records?") to { dataManager.clearSessionsAndMotion() }
            }, shape = RoundedCornerShape(10.dp)) { Text(L10n.t("Seansları ve Hareketi Temizle", "Clear Sessions & Motion"), color = palette.textPrimary) }
            // After the reset the schedule is synced again, so the alarm follows the reset
            // settings rather than the old ones.
            OutlinedButton(onClick = {
                confirm = L10n.t("Tüm veriler silinip uygulama sıfırlansın mı?", "Erase all data and reset the app?") to {
                    dataManager.factoryReset()
                    alarm.syncSchedule()
                }
            }, shape = RoundedCornerShape(10.dp)) { Text(L10n.t("Fabrika Ayarlarına Dön", "Factory Reset"), color = palette.peach) }
        }
    }

    // Drawn after the column, so the dialog stands over the whole screen; Yes runs the stored
    // action and then clears confirm, while Cancel or dismissing only clears it.
    confirm?.let { (question, action) ->
        AlertDialog(
            onDismissRequest = { confirm = null },
            confirmButton = { TextButton(onClick = { action(); confirm = null }) { Text(L10n.t("Evet", "Yes"), color = palette.peach) } },
            dismissButton = { TextButton(onClick = { confirm = null }) { Text(L10n.t("Vazgeç", "Cancel"), color = palette.textSecondary) } },
            text = { Text(question, color = palette.textPrimary) },
            containerColor = palette.surface,
        )
    }
}

/** Stop and Snooze (9 minutes) while the wake alarm rings, over whatever screen is open. */
@Composable
fun AlarmRingingDialog() {
    // MainActivity places this in every screen's composition; it draws nothing unless the alarm
    // manager reports RINGING.
    val palette = LocalUykucuPalette.current
    val alarm = SmartAlarmManager.get()
    val state by alarm.state.collectAsState()
    // Returning before the dialog is emitted removes it as soon as the state leaves RINGING,
    // whoever changed it.
    if (state != AlarmState.RINGING) return
    // onDismissRequest does nothing, so back or a tap outside leaves it open; only Stop or Snooze
    // can end it.
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            Button(
                onClick = { alarm.stopAlarm() },
                colors = ButtonDefaults.buttonColors(containerColor = palette.gold, contentColor = palette.background),
            ) { Text(L10n.t("Durdur", "Stop"), fontWeight = FontWeight.Bold) }
        },
        dismissButton = { TextButton(onClick = { alarm.snooze(9) }) { Text(L10n.t("9 dk Ertele", "Snooze 9 min"), color = palette.textPrimary) } },
        title = { Text(L10n.t("Günaydın ☀️", "Good Morning ☀️"), color = palette.textPrimary, fontWeight = FontWeight.Bold) },
        containerColor = palette.surface,
    )
}
