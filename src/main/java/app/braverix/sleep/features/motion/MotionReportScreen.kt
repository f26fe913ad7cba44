/*
 * Shows the nightly bed-motion report: a live tracking banner while the recorder is running, a
 * picker of recorded nights, summary metrics, an intensity line chart and a list of movement
 * events for the chosen night. Live values come from the recorder's state flows. Stored records
 * are reloaded from the data manager each time its sessions flow emits a new list. The chosen
 * night drives everything below the picker and the export dialog. That dialog sends only that one
 * record to MotionExporter, using the format of the button pressed and the scope picked in the
 * dialog.
 */
package app.braverix.sleep.features.motion

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Bed
import androidx.compose.material.icons.rounded.IosShare
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.braverix.sleep.core.localization.L10n
import app.braverix.sleep.core.models.MotionRecord
import app.braverix.sleep.core.models.SessionRecord
import app.braverix.sleep.core.motion.MotionExportFormat
import app.braverix.sleep.core.motion.MotionExportScope
import app.braverix.sleep.core.motion.MotionExporter
import app.braverix.sleep.core.motion.SleepMotionRecorder
import app.braverix.sleep.core.storage.AppDataManager
import app.braverix.sleep.ui.theme.LocalUykucuPalette
import app.braverix.sleep.ui.theme.UykucuPalette
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/**
 * Gece hareket/titreşim raporu — yatak üzerinde ivmeölçer ile ölçülen
 * mikro-hareketler ve dönüşler. Canlı takip sürüyorsa üstte gösterge,
 * geçmiş kayıtlar altta.
 */
@Composable
fun MotionReportScreen() {
    val palette = LocalUykucuPalette.current
    val context = LocalContext.current
    // Both the data manager and the recorder are fetched with get() on every recomposition, so
    // nothing here holds them beyond the composable's lifetime.
    val dataManager = AppDataManager.get()
    val recorder = SleepMotionRecorder.get()
    // Each collectAsState call subscribes to a recorder flow, so a new recording flag, turn count
    // or intensity value triggers recomposition of the live banner.
    val isLiveActive: Boolean by recorder.isRecording.collectAsState()
    val liveTurns: Int by recorder.liveTurnCount.collectAsState()
    val liveIntensity: Double by recorder.liveIntensity.collectAsState()
    // Only the sessions list is observed from the data manager; motion records themselves have no
    // flow here, so this list acts as the signal to reload them.
    val sessions: List<SessionRecord> by dataManager.sessions.collectAsState()

    // Keyed on sessions, so loadAllMotionRecords runs once per new sessions value rather than on
    // every recomposition; a motion record saved without a change to sessions will not appear
    // until sessions emits again.
    val records = remember(sessions) { dataManager.loadAllMotionRecords() }
    // Keyed on records, so every reload resets the selection to the first record's sessionId,
    // discarding any night the user had picked; an empty list gives null.
    var selectedRecordId by remember(records) { mutableStateOf(records.firstOrNull()?.sessionId) }
    // Falls back to the first record when the selected id is no longer present, so activeRecord is
    // null only when records is empty.
    val activeRecord = records.firstOrNull { it.sessionId == selectedRecordId } ?: records.firstOrNull()

    // Dialog visibility and export scope live in remember without keys, so the scope chosen last
    // time is kept when the dialog is reopened, until the screen leaves composition.
    var showExportDialog by remember { mutableStateOf(false) }
    var exportScope by remember { mutableStateOf(MotionExportScope.ACTIVE_EVENTS) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(palette.background)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // Header
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // weight(1f) lets the title column take all width left over after the export icon, so
            // long titles wrap instead of pushing the button off screen.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    L10n.t("Yatak Hareketi & Titreşim", "Bed Motion & Actigraphy"),
                    color = palette.textPrimary,
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    L10n.t(
                        "İvmeölçer ile uyku derinliği ve kıpırdanma analizi",
                        "Sleep depth and movement via accelerometer",
                    ),
                    color = palette.textSecondary,
                    fontSize = 11.5.sp,
                )
            }
            // The export button exists only when there is a record to export, matching the
            // dialog's own activeRecord check.
            if (activeRecord != null) {
                IconButton(onClick = { showExportDialog = true }) {
                    Icon(
                        Icons.Rounded.IosShare,
                        contentDescription = L10n.t("Dışa Aktar", "Export"),
                        tint = palette.gold,
                    )
                }
            }
        }

        // Canlı takip göstergesi
        if (isLiveActive) {
            // Shown only while isRecording is true, independent of whether any stored records
            // exist.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(palette.goldLight, RoundedCornerShape(16.dp))
                    .border(1.dp, palette.gold.copy(alpha = 0.6f), RoundedCornerShape(16.dp))
                    .padding(14.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // A small filled gold circle acting as a status dot beside the live label.
                    Box(
                        modifier = Modifier
                            .size(10.dp)
                            .clip(CircleShape)
                            .background(palette.gold),
                    )
                    Column {
                        Text(
                            L10n.t("Canlı Takip Aktif", "Live Tracking Active"),
                            color = palette.gold,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        // Intensity is multiplied by 100 and truncated toward zero, not rounded or
                        // clamped: 0.537 shows as 53%, and a value above 1.0 would show above
                        // 100%.
                        Text(
                            L10n.t(
                                "Yoğunluk: ${(liveIntensity * 100).toInt()}%",
                                "Intensity: ${(liveIntensity * 100).toInt()}%",
                            ),
                            color = palette.textSecondary,
                            fontSize = 11.sp,
                        )
                    }
                }
                // Live turn count followed by the localized word for moves, in monospace so the
                // width stays steady as digits change.
                Text(
                    "$liveTurns ${L10n.t("hareket", "moves")}",
                    color = palette.gold,
                    fontFamily = FontFamily.Monospace,
                    fontWeight = FontWeight.Bold,
                )
            }
        }

        // Empty state replaces the picker, metrics, chart and events; the live banner above can
        // still show at the same time.
        if (records.isEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(palette.surface, RoundedCornerShape(18.dp))
                    .border(1.dp, palette.border, RoundedCornerShape(18.dp))
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Icon(
                    Icons.Rounded.Bed,
                    contentDescription = null,
                    tint = palette.lavender,
                    modifier = Modifier.size(40.dp),
                )
                Text(
                    L10n.t("Henüz hareket kaydı yok", "No motion records yet"),
                    color = palette.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    L10n.t(
                        "Bir uyku seansı başlattığınızda telefonunuz yataktaki mikro titreşimleri otomatik kaydeder. Ekran kapalıyken de kesintisiz çalışır.",
                        "When you start a sleep session, your phone records bed micro-vibrations automatically, even with the screen off.",
                    ),
                    color = palette.textSecondary,
                    fontSize = 12.sp,
                )
            }
        } else {
            // Gece seçici (yatay)
            val fmt = SimpleDateFormat("d MMM HH:mm", L10n.activeLocale)
            // The night picker scrolls horizontally with its own scroll state, separate from the
            // screen's vertical scroll.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Chips appear in the same order as records, so the first chip is also the default
                // selection.
                for (rec in records) {
                    // Compared against activeRecord rather than selectedRecordId, so the fallback
                    // record is highlighted even when the stored id matched nothing.
                    val sel = rec.sessionId == activeRecord?.sessionId
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(12.dp))
                            .background(if (sel) palette.gold else palette.surface)
                            .border(1.dp, if (sel) palette.gold else palette.border, RoundedCornerShape(12.dp))
                            .clickable { selectedRecordId = rec.sessionId }
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                    ) {
                        // Chip label is the record's start time in the active locale's "d MMM
                        // HH:mm" format, for example "3 Mar 23:41".
                        Text(
                            fmt.format(Date(rec.startedAtMillis)),
                            color = if (sel) palette.background else palette.textPrimary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }

            // Metrikler
            if (activeRecord != null) {
                // Binds the non-null record to a short local name used by the metric row, chart
                // and event list.
                val rec = activeRecord
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The three metric cards share the row equally through weight(1f) each.
                    MotionMetric(
                        modifier = Modifier.weight(1f),
                        label = L10n.t("Hareket", "Turns"),
                        value = "${rec.turnCount}",
                        color = palette.gold,
                    )
                    MotionMetric(
                        modifier = Modifier.weight(1f),
                        label = L10n.t("Yoğun", "Restless"),
                        value = "${rec.restlessCount}",
                        color = palette.peach,
                    )
                    MotionMetric(
                        modifier = Modifier.weight(1f),
                        label = L10n.t("En Uzun Dinginlik", "Longest Still"),
                        value = "${(rec.longestStillSeconds / 60.0).toInt()} ${L10n.t("dk", "min")}",
                        color = palette.sage,
                    )
                }

                // Titreşim grafiği
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(palette.surface, RoundedCornerShape(18.dp))
                        .border(1.dp, palette.border, RoundedCornerShape(18.dp))
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Text(
                        L10n.t("TİTREŞİM & HAREKET GRAFİĞİ", "VIBRATION & MOTION CHART"),
                        color = palette.textSecondary,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // A line needs at least two points, so zero or one sample shows a message
                    // instead of an empty canvas.
                    if (rec.samples.size < 2) {
                        Text(
                            L10n.t("Grafik için yeterli örnek toplanmadı.", "Not enough samples yet."),
                            color = palette.textTertiary,
                            fontSize = 12.sp,
                        )
                    } else {
                        androidx.compose.foundation.Canvas(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(120.dp),
                        ) {
                            val path = androidx.compose.ui.graphics.Path()
                            // Horizontal spacing spreads the samples evenly from the left edge to
                            // the right edge: 4 samples on a 300 px wide canvas give a step of 100
                            // px, placing points at 0, 100, 200 and 300. coerceAtLeast(1) keeps
                            // the divisor positive.
                            val stepX = size.width / (rec.samples.size - 1).coerceAtLeast(1)
                            rec.samples.forEachIndexed { i, s ->
                                val x = i * stepX
                                // Intensity is clamped to 0..1 before plotting, so spikes above
                                // 1.0 are drawn flat at the top edge instead of leaving the
                                // canvas.
                                val yVal = s.intensity.toFloat().coerceIn(0f, 1f)
                                // Canvas y grows downward, so the value is subtracted from the
                                // height: with a height of 120 px, intensity 0.25 plots at y = 90
                                // and intensity 1.0 at y = 0.
                                val y = size.height - (yVal * size.height)
                                // The first sample starts the path and every later sample extends
                                // it, giving one continuous polyline.
                                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
                            }
                            // The path is drawn as a 2 dp stroke converted to pixels for the
                            // current density; with no stroke style it would be filled as a shape.
                            drawPath(
                                path,
                                palette.gold,
                                style = androidx.compose.ui.graphics.drawscope.Stroke(width = 2.dp.toPx()),
                            )
                        }
                    }
                }

                // Olaylar listesi
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(palette.surface, RoundedCornerShape(18.dp))
                        .border(1.dp, palette.border, RoundedCornerShape(18.dp))
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The events card is shown for every selected record, even when none of its
                    // events count as movement.
                    Text(
                        L10n.t("HAREKET OLAYLARI", "MOVEMENT EVENTS"),
                        color = palette.textSecondary,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // Event times use seconds precision in the active locale, unlike the picker's
                    // day-and-minute format.
                    val evFmt = SimpleDateFormat("HH:mm:ss", L10n.activeLocale)
                    // Only events whose kind reports isMovement are listed; other event kinds are
                    // kept in the record but hidden here.
                    val activeEvents = rec.events.filter { it.kind.isMovement() }
                    if (activeEvents.isEmpty()) {
                        Text(
                            L10n.t("Bu gece kayda değer bir kıpırdanma olmadı.", "No notable movement recorded this night."),
                            color = palette.sage,
                            fontSize = 12.sp,
                        )
                    } else {
                        // At most the first 40 movement events are rendered, in their stored
                        // order; the rest are dropped silently with no "more" indicator.
                        for (ev in activeEvents.take(40)) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(palette.surfaceSubtle, RoundedCornerShape(10.dp))
                                    .padding(horizontal = 12.dp, vertical = 8.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top,
                            ) {
                                // Left column shows the event time and the localized event kind.
                                Text(
                                    "${evFmt.format(Date(ev.timestampMillis))} • ${ev.kind.localizedName()}",
                                    color = palette.textPrimary,
                                    fontSize = 12.sp,
                                )
                                Text(
                                    "${ev.durationSeconds.toInt()} ${L10n.t("sn", "s")} • ${ev.posture.localizedName()}",
                                    color = palette.textSecondary,
                                    fontSize = 11.sp,
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // Dışa aktar
    if (showExportDialog && activeRecord != null) {
        AlertDialog(
            onDismissRequest = { showExportDialog = false },
            confirmButton = {
                TextButton(onClick = { showExportDialog = false }) {
                    Text(L10n.t("Kapat", "Close"), color = palette.textSecondary)
                }
            },
            title = {
                Text(
                    L10n.t("Hareket Verisini Dışa Aktar", "Export Motion Data"),
                    color = palette.textPrimary,
                    fontWeight = FontWeight.Bold,
                )
            },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Pairs each export scope with its label; only these two scopes can be
                        // picked from this dialog.
                        val options = listOf(
                            MotionExportScope.ACTIVE_EVENTS to L10n.t("Hareket Olayları", "Active Events"),
                            MotionExportScope.ALL_SAMPLES_1HZ to L10n.t("1 Hz Tüm Gece", "1 Hz Full Night"),
                        )
                        for ((sc, label) in options) {
                            // The selected scope chip is gold with background-colored text;
                            // clicking a chip only changes exportScope and leaves the dialog open.
                            val sel = exportScope == sc
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(if (sel) palette.gold else palette.surfaceSubtle)
                                    .clickable { exportScope = sc }
                                    .padding(vertical = 8.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    label,
                                    color = if (sel) palette.background else palette.textPrimary,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Bold,
                                )
                            }
                        }
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // One button is created for each MotionExportFormat entry, so a new format
                        // constant automatically gets a button here.
                        for (format in MotionExportFormat.entries) {
                            // Pressing a format button shares only the currently shown record,
                            // wrapped in a one-item list, using the scope selected above, and then
                            // closes the dialog.
                            Button(
                                onClick = {
                                    MotionExporter.shareExport(
                                        context,
                                        listOf(activeRecord),
                                        format,
                                        exportScope,
                                    )
                                    showExportDialog = false
                                },
                                modifier = Modifier.weight(1f),
                                shape = RoundedCornerShape(10.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = palette.gold,
                                    contentColor = palette.background,
                                ),
                            ) {
                                // The button label is the enum constant's name as written, not a
                                // localized string.
                                Text(format.name)
                            }
                        }
                    }
                }
            },
            containerColor = palette.surface,
        )
    }

}

/**
 * Draws one summary card with a large monospace value above a small one-line label. The caller
 * supplies the width through the modifier, which is why each metric in the row passes weight(1f).
 */
@Composable
private fun MotionMetric(modifier: Modifier, label: String, value: String, color: Color) {
    val palette = LocalUykucuPalette.current
    Column(
        modifier = modifier
            .background(palette.surface, RoundedCornerShape(14.dp))
            .border(1.dp, palette.border, RoundedCornerShape(14.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            value,
            color = color,
            fontSize = 18.sp,
            fontWeight = FontWeight.ExtraBold,
            fontFamily = FontFamily.Monospace,
        )
        // maxLines = 1 keeps labels from wrapping, so the three cards in the row stay the same
        // height.
        Text(label, color = palette.textSecondary, fontSize = 10.5.sp, maxLines = 1)
    }
}
