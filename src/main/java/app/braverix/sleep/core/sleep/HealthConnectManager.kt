/*
 * Sends stored sleep sessions to Health Connect. A session is written only when the SDK is
 * available and both sleep read and write permissions are granted. writeSleepSession turns one
 * session into a SleepSessionRecord and inserts it. syncHistory repeats that over a capped slice
 * of the list. Every client exception becomes false or 0 instead of propagating.
 */
package app.braverix.sleep.core.sleep

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.metadata.Metadata
import app.braverix.sleep.core.localization.L10n
import app.braverix.sleep.core.models.SessionRecord
import java.time.Instant
import java.time.ZoneOffset

object HealthConnectManager {
    /**
     * hasAllPermissions needs this whole set, so granting only read or only write still counts as
     * not permitted.
     */
    val sleepPermissions: Set<String> = setOf(
        HealthPermission.getReadPermission(SleepSessionRecord::class),
        HealthPermission.getWritePermission(SleepSessionRecord::class)
    )

    fun availability(context: Context): HealthConnectAvailability {
        return when (HealthConnectClient.getSdkStatus(context)) {
            HealthConnectClient.SDK_AVAILABLE -> HealthConnectAvailability.AVAILABLE
            // A provider that needs an update is reported as NOT_INSTALLED, and every other
            // non-available status becomes NOT_SUPPORTED.
            HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED ->
                HealthConnectAvailability.NOT_INSTALLED
            else -> HealthConnectAvailability.NOT_SUPPORTED
        }
    }

    suspend fun hasAllPermissions(context: Context): Boolean {
        if (availability(context) != HealthConnectAvailability.AVAILABLE) return false
        // Failures from creating the client or querying grants give false rather than throwing.
        return runCatching {
            val client = HealthConnectClient.getOrCreate(context)
            val granted = client.permissionController.getGrantedPermissions()
            granted.containsAll(sleepPermissions)
        }.getOrDefault(false)
    }

    /** Bir seansı Health Connect'e uyku oturumu olarak yazar. İzin verilmemişse veya yazma başarısızsa false döner. */
    suspend fun writeSleepSession(context: Context, session: SessionRecord): Boolean {
        if (!hasAllPermissions(context)) return false
        val start = Instant.ofEpochMilli(session.startedAtMillis)
        // When endedAtMillis is null, the end is start plus the completed duration, clamped to at
        // least one minute. The end is then floored at start plus one minute, so start 0 with end
        // 30_000 becomes end 60_000.
        val end = Instant.ofEpochMilli(
            maxOf(
                session.endedAtMillis ?: (session.startedAtMillis + session.completedDurationMinutes.coerceAtLeast(1) * 60_000L),
                session.startedAtMillis + 60_000L
            )
        )
        // A single offset, taken from the device zone at the start instant, is used for both start
        // and end.
        val offset = ZoneOffset.systemDefault().rules.getOffset(start)
        val record = SleepSessionRecord(
            startTime = start,
            startZoneOffset = offset,
            endTime = end,
            endZoneOffset = offset,
            title = session.localizedRecipeName(),
            notes = L10n.t("Uykucu ile kaydedildi", "Recorded with Uykucu"),
            metadata = Metadata.manualEntry()
        )
        // An insert error yields false instead of propagating.
        return runCatching {
            val client = HealthConnectClient.getOrCreate(context)
            client.insertRecords(listOf(record))
            true
        }.getOrDefault(false)
    }

    /**
     * Listedeki ilk 30 oturumu Health Connect'e yazar ve başarıyla yazılanların
     * sayısını döner. İzin yoksa 0 döner.
     */
    suspend fun syncHistory(context: Context, sessions: List<SessionRecord>): Int {
        if (!hasAllPermissions(context)) return 0
        var written = 0
        // Only the first 30 sessions are tried. Each write rechecks permissions, and a failed
        // write is simply not counted rather than stopping the loop.
        sessions.take(30).forEach { session ->
            if (writeSleepSession(context, session)) written++
        }
        return written
    }
}
