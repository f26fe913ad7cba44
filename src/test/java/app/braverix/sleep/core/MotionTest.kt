/*
 * Feeds shadowed accelerometer readings through a MOTION_ONLY session and checks the motion record
 * and session the engine stores. It also checks MotionExporter's CSV, JSON and TXT output and the
 * Motion tab's report and export flow. recordedSession registers the sensor, rebuilds
 * AppDataManager, SleepMotionRecorder and the engine, starts a session, sends one reading per
 * simulated second, stops, and returns that session's id. The export checks use one fixed record
 * with two samples and two events; the UI test stores two records and reads them through the app.
 */
package app.braverix.sleep.core

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.braverix.sleep.FreshApp
import app.braverix.sleep.MainActivity
import app.braverix.sleep.audio.SpatialFrequencyEngine
import app.braverix.sleep.core.models.BedPosture
import app.braverix.sleep.core.models.MotionEvent
import app.braverix.sleep.core.models.MotionEventKind
import app.braverix.sleep.core.models.MotionRecord
import app.braverix.sleep.core.models.MotionSample
import app.braverix.sleep.core.models.SessionKind
import app.braverix.sleep.core.models.SessionRecord
import app.braverix.sleep.core.motion.MotionExportFormat
import app.braverix.sleep.core.motion.MotionExportScope
import app.braverix.sleep.core.motion.MotionExporter
import app.braverix.sleep.core.motion.SleepMotionRecorder
import app.braverix.sleep.core.storage.AppDataManager
import app.braverix.sleep.openTab
import app.braverix.sleep.signIn
import java.io.File
import java.time.Duration
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSystemClock

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "en-w360dp-h720dp")
class MotionTest {
    /**
     * Applied only through the chain, inside FreshApp.
     */
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(FreshApp()).around(compose)
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun recordedSession(withAccelerometer: Boolean, readings: List<Float>): String {
        val sensors = context.getSystemService(SensorManager::class.java)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        // If this is left out, the recorder gets no readings, and the second test sees no samples.
        if (withAccelerometer) shadowOf(sensors).addSensor(accelerometer)
        // The recorder looks its sensor up once, when it is built.
        FreshApp.forgetSingletons()
        AppDataManager.init(context)
        SleepMotionRecorder.init(context)
        val engine = SpatialFrequencyEngine.init(context)
        engine.setSessionKind(SessionKind.MOTION_ONLY)
        engine.start()
        // Only z changes, and 9.81 is the resting pull of gravity. Every event carries timestamp
        // 0, so the one-second spacing comes only from the advanced system clock.
        readings.forEach { z ->
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0f, 0f, z)).setTimestamp(0).build()
            )
        }
        engine.stop()
        // This is the id of the session just stopped; its motion record is stored under the same
        // id.
        return engine.lastCompletedSessionId.value!!
    }

    @Test
    fun accelerometerReadingsBecomeSamplesRunsAndAStoredRecord() {
        // Lying still, a light shift, still, a strong toss, still.
        val id = recordedSession(true, listOf(9.81f, 10.11f, 9.81f, 11.31f, 9.81f, 9.81f))
        val record = AppDataManager.get().loadMotionRecord(id)!!
        assertEquals(6, record.samples.size)
        assertEquals(2, record.turnCount)
        assertEquals(1, record.lightCount)
        assertEquals(1, record.restlessCount)
        assertEquals(listOf(MotionEventKind.RESTFUL_STILLNESS, MotionEventKind.LIGHT_MOVEMENT, MotionEventKind.RESTFUL_STILLNESS,
            MotionEventKind.RESTLESS_BURST, MotionEventKind.RESTFUL_STILLNESS), record.events.map { it.kind })
        val session = AppDataManager.get().sessions.value.single()
        assertTrue(session.hasMotionData)
        assertEquals(2, session.motionTurnCount)
    }

    @Test
    fun withoutAnAccelerometerASessionStillStoresOneStillness() {
        // The 12 reading would count as movement, but with no sensor registered nothing is
        // sampled.
        val id = recordedSession(false, listOf(9.81f, 12f))
        val record = AppDataManager.get().loadMotionRecord(id)!!
        assertTrue(record.samples.isEmpty())
        assertEquals(MotionEventKind.RESTFUL_STILLNESS, record.events.single().kind)
        assertEquals(0, record.turnCount)
    }

    /**
     * A fixed record for the export checks: two samples, a stillness event, a restless burst, and
     * a longest stillness of 1,260 s.
     */
    private val night = MotionRecord(
        sessionId = "night1", startedAtMillis = 1_000_000, endedAtMillis = 1_003_600, turnCount = 3, eventCount = 2,
        lightCount = 2, restlessCount = 1, longestStillSeconds = 1_260.0,
        samples = listOf(MotionSample(1_000_000, 0.5, 30.0, BedPosture.RIGHT_SIDE), MotionSample(1_001_000, 0.0, 0.0)),
        events = listOf(
            MotionEvent(timestampMillis = 1_000_000, kind = MotionEventKind.RESTFUL_STILLNESS, durationSeconds = 12.0),
            MotionEvent(timestampMillis = 1_002_000, kind = MotionEventKind.RESTLESS_BURST, intensity = 0.7, durationSeconds = 3.0),
        ),
    )

    @Test
    fun exportsHoldTheChosenScopeInEachFormat() {
        // The full-night CSV has a header plus one row per sample, with intensity to four
        // decimals, roll to two and posture in camel case, so there are three non-empty lines.
        val samplesCsv = MotionExporter.buildContent(listOf(night), MotionExportFormat.CSV, MotionExportScope.ALL_SAMPLES_1HZ).lines()
        assertEquals("session_id,timestamp,intensity,roll_degrees,posture", samplesCsv[0])
        assertTrue(samplesCsv[1], samplesCsv[1].startsWith("night1,") && samplesCsv[1].endsWith(",0.5000,30.00,rightSide"))
        assertEquals(3, samplesCsv.count { it.isNotEmpty() })
        // Events scope: only movement events become rows.
        val eventsCsv = MotionExporter.buildContent(listOf(night), MotionExportFormat.CSV, MotionExportScope.ACTIVE_EVENTS).lines().filter { it.isNotEmpty() }
        // The restless burst gives the only data row, with duration 3.0 and intensity 0.7000; the
        // stillness event is left out.
        assertEquals(2, eventsCsv.size)
        assertTrue(eventsCsv[1].contains(",restlessBurst,3.0,0.7000,"))
        // JSON holds whole records whatever the scope.
        val json = MotionExporter.buildContent(listOf(night), MotionExportFormat.JSON, MotionExportScope.ACTIVE_EVENTS)
        assertEquals(listOf(night), Json.decodeFromString(ListSerializer(MotionRecord.serializer()), json))
        // The TXT summary prints longestStillSeconds 1,260.0 as 1260. Lines with the "yoğunluk="
        // key count one per sample under the full-night scope (2) and one per movement event under
        // the events scope (1).
        val txt = MotionExporter.buildContent(listOf(night), MotionExportFormat.TXT, MotionExportScope.ALL_SAMPLES_1HZ)
        assertTrue(txt.contains("Hareket: 3 | Hafif: 2 | Yoğun: 1 | En Uzun Dinginlik: 1260 sn"))
        assertEquals(2, txt.lines().count { it.contains("yoğunluk=") })
        assertEquals(1, MotionExporter.buildContent(listOf(night), MotionExportFormat.TXT, MotionExportScope.ACTIVE_EVENTS).lines().count { it.contains("yoğunluk=") })
    }

    @Test
    fun theReportShowsARecordSwitchesNightsAndExports() {
        val data = AppDataManager.get()
        // The older night differs in its turn and restless counts, so "7" shows only while that
        // night is on screen.
        val older = night.copy(sessionId = "night0", startedAtMillis = 500_000, turnCount = 7, restlessCount = 5)
        listOf(older, night).forEach {
            data.recordSession(SessionRecord(id = it.sessionId, startedAtMillis = it.startedAtMillis))
            data.saveMotionRecord(it)
        }
        compose.signIn()
        compose.openTab("Motion")
        // Both records share longestStillSeconds 1,260, shown as 21 min. "3" is the newer night's
        // turnCount, so the report opens on the newer night and "7" is absent.
        compose.onNodeWithText("21 min").assertExists()
        compose.onNodeWithText("Active Restlessness", substring = true).performScrollTo()
        compose.onNodeWithText("3").assertExists()
        compose.onNodeWithText("7").assertDoesNotExist()

        // The night picker's chips carry each record's start time.
        val format = java.text.SimpleDateFormat("d MMM HH:mm", java.util.Locale.ENGLISH)
        compose.onNodeWithText(format.format(java.util.Date(older.startedAtMillis))).performScrollTo().performClick()
        compose.onNodeWithText("7").assertExists()

        // Each format button opens a share chooser whose wrapped intent carries that format's MIME
        // type.
        mapOf("CSV" to "text/csv", "JSON" to "application/json", "TXT" to "text/plain").forEach { (button, mime) ->
            compose.onNode(hasContentDescription("Export")).performClick()
            compose.onNodeWithText("1 Hz Full Night").performClick()
            compose.onNodeWithText(button).performClick()
            val chooser = shadowOf(compose.activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(mime, share.type)
        }
        // The exported files land in the activity's cache directory under the "uykucu_motion_"
        // prefix, one extension per format.
        val files = compose.activity.cacheDir.listFiles { f: File -> f.name.startsWith("uykucu_motion_") }!!
        assertTrue(files.map { it.extension }.toSet().containsAll(listOf("csv", "json", "txt")))
    }
}
