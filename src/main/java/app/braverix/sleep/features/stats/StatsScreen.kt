/*
 * Builds the statistics tab. It reads sessions, settings, completed guided track ids and the
 * profile from the data manager's state flows, derives totals, streak, a latest-session score, a
 * seven-day summary and an insight through SleepAnalytics, and lays them out as a scrolling column
 * of cards. Two pieces of local state drive the dialogs drawn over that column: a selected session
 * opens a detail dialog that can delete it, and a share flag opens a theme picker. Saving from the
 * picker hands the already computed figures to shareCardBitmap, which renders a card off the main
 * thread, writes it to the cache directory and offers it through a send intent.
 */
package app.braverix.sleep.features.stats

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.Canvas
import androidx.core.content.FileProvider

import app.braverix.sleep.BuildConfig
import app.braverix.sleep.audio.GuidedAudioTrack
import app.braverix.sleep.audio.MeditationSeries
import app.braverix.sleep.core.localization.L10n
import app.braverix.sleep.core.models.SessionRecord
import app.braverix.sleep.core.sleep.SleepAnalytics
import app.braverix.sleep.core.storage.AppDataManager
import app.braverix.sleep.ui.theme.AppAccentColor
import app.braverix.sleep.ui.theme.AppThemeMode
import app.braverix.sleep.ui.theme.LocalUykucuPalette
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Small summary tile used three times in a weighted row. The caller passes a weight modifier so
 * the tiles split the row width equally, and clipping, background and border are applied to that
 * modifier in this order so the rounded shape holds for both fill and outline.
 */
@Composable
private fun StatMiniCard(
    modifier: Modifier,
    label: String,
    value: String,
    accent: Color
) {
    // Colours come from the palette composition local, so the tile follows the active app theme
    // without taking it as a parameter.
    val palette = LocalUykucuPalette.current
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(palette.surface)
            .border(1.dp, palette.border, RoundedCornerShape(14.dp))
            .padding(vertical = 12.dp, horizontal = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The value is the prominent line, in monospace so digits of different counts line up
        // visually across the three tiles.
        Text(value, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold, color = accent, fontFamily = FontFamily.Monospace)
        // The label is held to one line so a long localized label cannot make one tile taller than
        // its neighbours.
        Text(label, fontSize = 10.sp, color = palette.textSecondary, maxLines = 1)
    }
}

@Composable
fun StatsScreen() {
    val palette = LocalUykucuPalette.current
    val context = LocalContext.current
    // Every figure on this screen comes from this data manager, and deletion and motion loading
    // also go through it.
    val dataManager = AppDataManager.get()
    // collectAsState with no initial value reads StateFlows, so any change to sessions recomposes
    // the screen and re-runs the remembered calculations keyed on it.
    val sessions by dataManager.sessions.collectAsState()
    val settings by dataManager.settings.collectAsState()
    val completedGuidedIds by dataManager.completedGuidedIds.collectAsState()
    val profile by dataManager.profile.collectAsState()
    // A non-null value opens the session detail dialog further down; clearing it to null closes
    // the dialog.
    var selectedSession by remember { mutableStateOf<SessionRecord?>(null) }
    // Only the share dialog reads this flag; the share button sets it and the dialog's buttons
    // clear it.
    var showShareDialog by remember { mutableStateOf(false) }

    // Totals are recomputed on every recomposition rather than remembered, which is cheap for a
    // sum and a size.
    val totalSessions = sessions.size
    val totalMinutes = sessions.sumOf { it.completedDurationMinutes }
    // Remembered with sessions as key, so the streak is recalculated only when the session list
    // changes.
    val streak = remember(sessions) { SleepAnalytics.streakDays(sessions) }

    // Son seansın motion'ı
    val latest = sessions.firstOrNull()
    // Treats the first element of sessions as the latest one. The motion record load runs during
    // composition, once at first and again only when that session's id changes, so later
    // recompositions reuse the loaded value.
    val latestMotion = remember(latest?.id) {
        if (latest != null) dataManager.loadMotionRecord(latest.id) else null
    }
    // Keyed on the session, the sleep goal, the whole list and the motion record, so changing the
    // goal in settings or adding a session rescoring immediately. The result is null only when
    // there is no session at all.
    val latestScore = remember(latest, settings.sleepGoalMinutes, sessions, latestMotion) {
        latest?.let { SleepAnalytics.score(it, settings.sleepGoalMinutes, sessions, latestMotion) }
    }
    // Asks for summaries covering seven days; the chart below reserves layout room for exactly
    // seven bars.
    val daily = remember(sessions) { SleepAnalytics.dailySummaries(sessions, 7) }
    // May return null, in which case the insight card is not drawn at all.
    val insight = remember(sessions, settings.sleepGoalMinutes) {
        SleepAnalytics.insightText(sessions, settings.sleepGoalMinutes)
    }

    // Root scrolling column. The two dialogs are emitted after it, outside the column, so they
    // overlay the content instead of scrolling with it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(palette.background)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // Başlık + paylaş
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(L10n.t("Uyku Yolculuğun", "Your Sleep Journey"), fontSize = 22.sp, fontWeight = FontWeight.Bold, color = palette.textPrimary)
            // Opening the share dialog only flips the flag; nothing is generated until Save is
            // pressed.
            IconButton(onClick = { showShareDialog = true }) {
                Icon(Icons.Rounded.Share, contentDescription = L10n.t("Paylaş", "Share"), tint = palette.gold)
            }
        }

        // Özet 3 kutu
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // All three tiles get weight 1, so each takes a third of the row minus the 10 dp gaps.
            StatMiniCard(Modifier.weight(1f), L10n.t("Toplam Seans", "Sessions"), totalSessions.toString(), palette.gold)
            StatMiniCard(Modifier.weight(1f), L10n.t("Toplam Dakika", "Minutes"), totalMinutes.toString(), palette.lavender)
            StatMiniCard(Modifier.weight(1f), L10n.t("Düzenli Gün", "Streak"), streak.toString(), palette.sage)
        }

        // Son seansın Sleep Score'u
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(palette.surface, RoundedCornerShape(18.dp))
                .border(1.dp, palette.border, RoundedCornerShape(18.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Without a session there is nothing to score, so a placeholder explaining how to get
            // a score is shown instead.
            if (latestScore != null) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(horizontalAlignment = Alignment.Start) {
                        Text(L10n.t("SON SEANS UYKU PUANI", "LAST SESSION SCORE"), fontSize = 10.sp, fontWeight = FontWeight.Bold, color = palette.textSecondary)
                        Text(latestScore.grade, fontSize = 18.sp, fontWeight = FontWeight.Bold, color = palette.gold)
                    }
                    // The score value is shown out of 100, in large monospace next to the grade
                    // text.
                    Text("${latestScore.value}/100", fontSize = 28.sp, fontWeight = FontWeight.ExtraBold, color = palette.gold, fontFamily = FontFamily.Monospace)
                }
                Text(latestScore.summary, fontSize = 12.sp, color = palette.textSecondary)
                // Each factor row shows points earned against the factor's maximum, for example
                // 18/25, so the user can see which part lowered the total.
                latestScore.factors.forEach { f ->
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        Text(f.title, fontSize = 11.sp, color = palette.textSecondary)
                        Text("${f.earned}/${f.max}", fontSize = 11.sp, color = palette.textPrimary, fontFamily = FontFamily.Monospace)
                    }
                }
            } else {
                // Placeholder shown when latestScore is null, which only happens before any
                // session exists.
                Text(L10n.t("Henüz uyku puanın yok", "No sleep score yet"), fontSize = 15.sp, fontWeight = FontWeight.Bold, color = palette.textPrimary)
                Text(L10n.t("İlk seansını tamamladığında puanın burada görünecek.", "Complete your first session to see your score."), fontSize = 12.sp, color = palette.textSecondary)
            }
        }

        // 7 günlük süre bar chart
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(palette.surface, RoundedCornerShape(18.dp))
                .border(1.dp, palette.border, RoundedCornerShape(18.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text(L10n.t("SON 7 GÜN", "LAST 7 DAYS"), fontSize = 11.sp, fontWeight = FontWeight.Bold, color = palette.textSecondary)
            // The chart scale is the largest of the sleep goal, the highest daily total and 60
            // minutes. With a 480 minute goal and a best day of 520, maxMin is 520; with no days,
            // the fallback of 60 and the final floor keep it from being zero.
            val maxMin = (settings.sleepGoalMinutes).coerceAtLeast(daily.maxOfOrNull { it.totalMinutes } ?: 60).coerceAtLeast(60)
            // Bars are drawn directly on a 110 dp canvas rather than composed as separate
            // elements.
            Canvas(modifier = Modifier.fillMaxWidth().height(110.dp)) {
                // Seven bars plus eight equal gaps fill the width: barW is width/11 and the rest
                // is split eight ways. At 330 px wide, barW is 30 and spacing is (330 - 210) / 8 =
                // 15.
                val barW = size.width / 11f
                val spacing = (size.width - barW * 7) / 8f
                // Ratios are clamped to at least 0.04 so a day with zero minutes still draws a
                // short stub, and to at most 1 so no bar can leave the canvas.
                daily.forEachIndexed { idx, d ->
                    val ratio = (d.totalMinutes.toFloat() / maxMin).coerceIn(0.04f, 1f)
                    // The bar's top is placed at canvas height minus its height, so all bars stand
                    // on the bottom edge.
                    val h = size.height * ratio
                    // The first bar starts after one gap, and each next one moves right by one bar
                    // width plus one gap.
                    val x = spacing + idx * (barW + spacing)
                    // Days with any minutes are gold; empty days use the subtle surface colour so
                    // the stub reads as an empty day.
                    drawRoundRect(
                        color = if (d.totalMinutes > 0) palette.gold else palette.surfaceSubtle,
                        topLeft = Offset(x, size.height - h),
                        size = Size(barW, h),
                        cornerRadius = CornerRadius(6.dp.toPx())
                    )
                }
            }
            // EEE gives the short weekday name in the active app locale, matching the bars' day
            // starts.
            val dayFmt = SimpleDateFormat("EEE", L10n.activeLocale)
            // Weekday labels are spread evenly with SpaceAround under the canvas rather than
            // placed at the computed bar positions.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceAround) {
                daily.forEach { d ->
                    Text(dayFmt.format(Date(d.dayStartMillis)), fontSize = 10.sp, color = palette.textTertiary)
                }
            }
        }

        // Insight
        insight?.let { msg ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(palette.sageLight, RoundedCornerShape(16.dp))
                    .border(1.dp, palette.sage.copy(alpha = 0.4f), RoundedCornerShape(16.dp))
                    .padding(14.dp),
                verticalArrangement = Arrangement.Top
            ) {
                // Header and message sit on a sage-tinted card, set apart from the neutral surface
                // cards around it.
                Text(L10n.t("KİŞİSEL İÇGÖRÜ", "PERSONAL INSIGHT"), fontSize = 10.sp, fontWeight = FontWeight.Bold, color = palette.sage)
                Spacer(Modifier.height(4.dp))
                Text(msg, fontSize = 12.5.sp, color = palette.textPrimary)
            }
        }

        // Seri progression
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(palette.surface, RoundedCornerShape(18.dp))
                .border(1.dp, palette.border, RoundedCornerShape(18.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Progress for three groups: two meditation series and the night affirmation tracks.
            Text(L10n.t("SERİ İLERLEMESİ", "SERIES PROGRESS"), fontSize = 11.sp, fontWeight = FontWeight.Bold, color = palette.textSecondary)
            // Each triple holds a title, the track list and the accent colour; done counts tracks
            // whose rawValue appears in the completed id set.
            listOf(
                Triple(MeditationSeries.DEEP_SLEEP_WEEKLY.title(), MeditationSeries.DEEP_SLEEP_WEEKLY.tracks, palette.gold),
                Triple(MeditationSeries.STRESS_MANAGEMENT.title(), MeditationSeries.STRESS_MANAGEMENT.tracks, palette.sage),
                Triple(L10n.t("Gece Telkini & Özgüven", "Night Affirmations"), GuidedAudioTrack.nightAffirmations, palette.lavender)
            ).forEach { (title, tracks, color) ->
                val done = tracks.count { completedGuidedIds.contains(it.rawValue) }
                Column(verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        Text(title, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = palette.textPrimary)
                        // The counter turns to the success colour once every track in the group is
                        // completed.
                        Text("$done/${tracks.size}", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = if (done == tracks.size) palette.success else color, fontFamily = FontFamily.Monospace)
                    }
                    // Dividing by at least 1 keeps an empty track list from dividing by zero. For
                    // 3 of 7 done the bar shows about 0.43; an empty list shows 0 and, since 0
                    // equals 0, the success colour.
                    LinearProgressIndicator(
                        progress = { done.toFloat() / maxOf(tracks.size, 1).toFloat() },
                        modifier = Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)),
                        color = if (done == tracks.size) palette.success else color,
                        trackColor = palette.surfaceSubtle
                    )
                }
            }
        }

        // Session history card. Tapping a row selects that session and opens the detail dialog.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(palette.surface, RoundedCornerShape(18.dp))
                .border(1.dp, palette.border, RoundedCornerShape(18.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text(L10n.t("GEÇMİŞ SEANSLAR", "SESSION HISTORY"), fontSize = 11.sp, fontWeight = FontWeight.Bold, color = palette.textSecondary)
            // With no sessions, a hint replaces the list.
            if (sessions.isEmpty()) {
                Text(L10n.t("Tamamlanan seansların burada listelenecek.", "Completed sessions will appear here."), fontSize = 12.sp, color = palette.textSecondary)
            } else {
                // Formatter for the row subtitle, such as day, short month and 24-hour time in the
                // active locale.
                val fmt = SimpleDateFormat("d MMM HH:mm", L10n.activeLocale)
                // Only the first 25 sessions are listed, so a long history does not make the
                // column grow without limit.
                sessions.take(25).forEach { s ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(palette.surfaceSubtle)
                            .clickable { selectedSession = s }
                            .padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // The text column takes the remaining width so the rating, when present,
                        // stays at the right end of the row.
                        Column(verticalArrangement = Arrangement.Top, modifier = Modifier.weight(1f)) {
                            Text(s.localizedRecipeName(), fontSize = 13.5.sp, fontWeight = FontWeight.SemiBold, color = palette.textPrimary)
                            Text("${fmt.format(Date(s.startedAtMillis))} • ${s.completedDurationMinutes} ${L10n.t("dk", "min")}", fontSize = 11.sp, color = palette.textSecondary)
                        }
                        // The star rating is drawn only for sessions that have one.
                        s.ratingScore?.let {
                            Text("★ $it", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = palette.gold)
                        }
                    }
                }
            }
        }
    }

    // Seans detay dialog
    selectedSession?.let { s ->
        val fmt = SimpleDateFormat("d MMM yyyy HH:mm", L10n.activeLocale)
        // Closing by tapping outside, by Close or after Delete all set the selection back to null,
        // which removes the dialog.
        AlertDialog(
            onDismissRequest = { selectedSession = null },
            confirmButton = {
                TextButton(onClick = { selectedSession = null }) {
                    Text(L10n.t("Kapat", "Close"))
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    dataManager.deleteSession(s.id)
                    selectedSession = null
                }) {
                    // Delete removes the session through the data manager; the updated sessions
                    // flow then recomposes every card on the screen.
                    Text(L10n.t("Sil", "Delete"))
                }
            },
            title = { Text(s.localizedRecipeName(), color = palette.textPrimary, fontWeight = FontWeight.Bold) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Full date with year here, unlike the shorter format in the history rows.
                    Text("${L10n.t("Başlangıç", "Started")}: ${fmt.format(Date(s.startedAtMillis))}", color = palette.textSecondary, fontSize = 13.sp)
                    Text("${L10n.t("Süre", "Duration")}: ${s.completedDurationMinutes} ${L10n.t("dk", "min")}", color = palette.textSecondary, fontSize = 13.sp)
                    // The bed motion line appears only when the session has a turn count.
                    s.motionTurnCount?.let {
                        Text("${L10n.t("Yatak Hareketi", "Bed Motion")}: $it", color = palette.textSecondary, fontSize = 13.sp)
                    }
                }
            },
            containerColor = palette.surface
        )
    }

    // shareTheme is remembered inside this branch, so it is dropped when the dialog closes and
    // each opening starts again from the app's current theme.
    if (showShareDialog) {
        var shareTheme by remember { mutableStateOf(settings.appTheme) }
        AlertDialog(
            onDismissRequest = { showShareDialog = false },
            confirmButton = {
                Button(
                    onClick = {
                        shareCardBitmap(
                            context,
                            shareTheme,
                            settings.accentColor,
                            profile.name,
                            latestScore?.value,
                            totalSessions,
                            totalMinutes,
                            streak
                        )
                        showShareDialog = false
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = palette.gold, contentColor = palette.background)
                ) {
                    // Save starts the share and closes the dialog at once; the card is produced
                    // asynchronously after the dialog is gone.
                    Text(L10n.t("Kaydet", "Save"))
                }
            },
            dismissButton = {
                TextButton(onClick = { showShareDialog = false }) {
                    Text(L10n.t("Kapat", "Close"))
                }
            },
            title = { Text(L10n.t("9:16 Uyku Kartı Paylaş", "Share 9:16 Sleep Card"), color = palette.textPrimary, fontWeight = FontWeight.Bold) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // The theme chosen here only affects the generated card, never the app's saved
                    // settings.
                    Text(L10n.t("Kart temasını seç:", "Choose card theme:"), fontSize = 12.sp, color = palette.textSecondary)
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // One chip per AppThemeMode entry in a horizontally scrolling row, so
                        // every theme stays reachable on narrow screens.
                        AppThemeMode.entries.forEach { t ->
                            val sel = shareTheme == t
                            // The selected chip is gold with background-coloured text; the others
                            // use the subtle surface with primary text.
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(if (sel) palette.gold else palette.surfaceSubtle)
                                    .clickable { shareTheme = t }
                                    .padding(horizontal = 10.dp, vertical = 7.dp),
                                contentAlignment = Alignment.TopStart
                            ) {
                                Text(
                                    t.shortTitle(),
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Bold,
                                    color = if (sel) palette.background else palette.textPrimary
                                )
                            }
                        }
                    }
                    // Preview of the figures that go on the card, with a dash when there is no
                    // score yet.
                    Text(
                        "${L10n.t("Puan", "Score")}: ${latestScore?.value ?: "-"} • ${L10n.t("Seans", "Sessions")}: $totalSessions • ${L10n.t("Seri", "Streak")}: $streak ${L10n.t("gün", "days")}",
                        fontSize = 12.sp,
                        color = palette.textPrimary
                    )
                }
            },
            containerColor = palette.surface
        )
    }
}

/**
 * Runs on a new IO scope that is not tied to the composition, so the work continues after the
 * dialog closes. The scope has a SupervisorJob, so a failure in this coroutine does not cancel
 * other work on the scope.
 */
private fun shareCardBitmap(
    context: Context,
    theme: AppThemeMode,
    accent: AppAccentColor,
    userName: String,
    score: Int?,
    sessions: Int,
    minutes: Int,
    streak: Int
) {
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    scope.launch {
        // The card is rendered with the current date and the figures already computed on screen,
        // not reloaded from storage.
        val bmp = ShareCardFactory.createSleepReportCard(
            context = context,
            theme = theme,
            accent = accent,
            userName = userName,
            date = Date(),
            sleepScore = score,
            sessionCount = sessions,
            totalMinutes = minutes,
            streakDays = streak
        )
        // A fixed name in the cache directory, so each share overwrites the previous card instead
        // of piling up files.
        val file = File(context.cacheDir, "uykucu-share-card.png")
        // Any failure while writing the file or building the share intent is caught here and the
        // share silently does nothing.
        runCatching {
            // PNG is lossless, so the whole bitmap is written without quality loss.
            file.outputStream().use { out ->
                bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out)
            }
            // Intent creation and activity start move to the main thread after the file is written
            // on IO.
            withContext(Dispatchers.Main) {
                // The authority is the application id plus .fileprovider and has to match the
                // FileProvider declared for the app, or getUriForFile throws.
                val uri = FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".fileprovider", file)
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/png"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    // Grants the receiving app read access to the content URI, which it otherwise
                    // could not open.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                // Starting the chooser is wrapped separately, so a failure to launch is ignored as
                // well. NEW_TASK allows starting the chooser from a non-activity context.
                runCatching {
                    context.startActivity(Intent.createChooser(shareIntent, L10n.t("Uyku Kartını Paylaş", "Share Sleep Card")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
        }
    }
}
