/*
 * Turns finished motion recordings into shareable text and hands it to the system share sheet.
 * buildContent renders a list of records as JSON, CSV or a plain-text report. For CSV and text,
 * the scope picks either per-second samples or movement events, while JSON always holds whole
 * records. shareExport calls buildContent, writes the result to a timestamped cache file, exposes
 * it as a FileProvider content URI and starts a chooser for an ACTION_SEND intent.
 */
package app.braverix.sleep.core.motion

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import app.braverix.sleep.core.localization.L10n
import app.braverix.sleep.core.models.MotionRecord
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.text.Charsets
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

object MotionExporter {
    private val json = Json { prettyPrint = true }

    fun buildContent(
        records: List<MotionRecord>,
        format: MotionExportFormat,
        scope: MotionExportScope
    ): String {
        // Created per call because SimpleDateFormat is not thread-safe; it uses the device's
        // default time zone and prints no zone, so timestamps read as local wall-clock time.
        val timeFmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        return when (format) {
            MotionExportFormat.JSON -> {
                // Ignores scope: every record is written in full with its samples and events, and
                // an empty list gives "[]".
                json.encodeToString(ListSerializer(MotionRecord.serializer()), records)
            }
            MotionExportFormat.CSV -> {
                val builder = StringBuilder()
                if (scope == MotionExportScope.ALL_SAMPLES_1HZ) {
                    builder.appendLine("session_id,timestamp,intensity,roll_degrees,posture")
                    // One row per sample across all records in list order; Locale.US keeps the
                    // decimal point a period, so numbers never clash with the comma separator
                    // under locales such as Turkish.
                    records.forEach { record ->
                        record.samples.forEach { s ->
                            builder.appendLine("${record.sessionId},${timeFmt.format(Date(s.timestampMillis))},${String.format(Locale.US, "%.4f", s.intensity)},${String.format(Locale.US, "%.2f", s.rollDegrees)},${s.posture.rawValue}")
                        }
                    }
                } else {
                    builder.appendLine("session_id,timestamp,event_kind,duration_sec,intensity,roll_degrees,posture")
                    // Only events whose kind passes isMovement become rows, so with no such events
                    // just the header line remains.
                    records.forEach { record ->
                        record.events.filter { it.kind.isMovement() }.forEach { e ->
                            builder.appendLine("${record.sessionId},${timeFmt.format(Date(e.timestampMillis))},${e.kind.rawValue},${String.format(Locale.US, "%.1f", e.durationSeconds)},${String.format(Locale.US, "%.4f", e.intensity)},${String.format(Locale.US, "%.2f", e.rollDegrees)},${e.posture.rawValue}")
                        }
                    }
                }
                builder.toString()
            }
            MotionExportFormat.TXT -> {
                val builder = StringBuilder()
                builder.appendLine("=== Uykucu Hareket Raporu ===")
                records.forEach { record ->
                    builder.appendLine("Seans: ${timeFmt.format(Date(record.startedAtMillis))} -> ${timeFmt.format(Date(record.endedAtMillis))}")
                    // The stillness length is truncated rather than rounded, so 59.9 s prints as
                    // 59.
                    builder.appendLine("Hareket: ${record.turnCount} | Hafif: ${record.lightCount} | Yoğun: ${record.restlessCount} | En Uzun Dinginlik: ${record.longestStillSeconds.toInt()} sn")
                    if (scope == MotionExportScope.ALL_SAMPLES_1HZ) {
                        record.samples.forEach { s ->
                            builder.appendLine("  ${timeFmt.format(Date(s.timestampMillis))} | yoğunluk=${String.format(Locale.US, "%.3f", s.intensity)} | duruş=${s.posture.localizedName()}")
                        }
                    } else {
                        record.events.filter { it.kind.isMovement() }.forEach { e ->
                            builder.appendLine("  ${timeFmt.format(Date(e.timestampMillis))} | ${e.kind.localizedName()} (${e.durationSeconds.toInt()} sn) | yoğunluk=${String.format(Locale.US, "%.2f", e.intensity)}")
                        }
                    }
                    builder.appendLine()
                }
                builder.toString()
            }
        }
    }

    fun shareExport(
        context: Context,
        records: List<MotionRecord>,
        format: MotionExportFormat,
        scope: MotionExportScope
    ) {
        val content = buildContent(records, format, scope)
        // Second-resolution stamp: two exports of the same format within one second share a file
        // name, and the later write replaces the earlier file.
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val fileName = "uykucu_motion_$stamp.${format.ext}"
        val outFile = File(context.cacheDir, fileName)
        outFile.writeText(content, Charsets.UTF_8)

        // The authority must match a FileProvider declared in the manifest whose paths cover
        // cacheDir, otherwise getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(context, "app.braverix.sleep.fileprovider", outFile)
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = format.mimeType
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_SUBJECT, L10n.t("Uykucu Uyku Hareket Raporu", "Uykucu Sleep Motion Report"))
            // Lets the app picked in the chooser read the content URI without needing file access
            // of its own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val chooser = Intent.createChooser(shareIntent, L10n.t("Dışa Aktar", "Export"))
        // Needed when context is not an Activity, such as the application context, because
        // starting an activity from such a context requires a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
