/*
 * Records accelerometer motion during a sleep session and turns it into a MotionRecord. One
 * process-wide instance is created by init and fetched with get. startRecording resets all
 * per-session state and registers for readings. onSensorChanged filters out gravity, keeps each
 * wall-clock second's peak movement and, at every new second, stores a 0..1 sample and classifies
 * it, merging same-class seconds into runs that flushStateEvent turns into events. stopRecording
 * unregisters, flushes the open run and returns a snapshot, and all three entry points share the
 * instance lock so callbacks never interleave with a reset or flush.
 */
package app.braverix.sleep.core.motion

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.braverix.sleep.core.models.BedPosture
import app.braverix.sleep.core.models.MotionEvent
import app.braverix.sleep.core.models.MotionEventKind
import app.braverix.sleep.core.models.MotionRecord
import app.braverix.sleep.core.models.MotionSample
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SleepMotionRecorder private constructor(context: Context) : SensorEventListener {
    companion object {
        @Volatile private var instance: SleepMotionRecorder? = null
        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second check inside synchronized stops racing callers from building two; contexts
         * passed to later init calls are ignored.
         */
        fun init(context: Context): SleepMotionRecorder = instance ?: synchronized(this) {
            instance ?: SleepMotionRecorder(context).also { instance = it }
        }
        /**
         * Throws IllegalStateException if init has not run yet.
         */
        fun get(): SleepMotionRecorder = checkNotNull(instance)
    }

    private val appContext = context.applicationContext
    private val sensorManager = appContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * Null on devices without an accelerometer; recording still starts, but no readings arrive, so
     * stopRecording returns one stillness event spanning the session.
     */
    private val accelSensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

    private val _isRecording = MutableStateFlow(false)
    val isRecording: StateFlow<Boolean> = _isRecording.asStateFlow()

    private val _liveTurnCount = MutableStateFlow(0)
    val liveTurnCount: StateFlow<Int> = _liveTurnCount.asStateFlow()

    private val _liveIntensity = MutableStateFlow(0.0)
    val liveIntensity: StateFlow<Double> = _liveIntensity.asStateFlow()

    val hasAccelerometer: Boolean get() = accelSensor != null

    // Recording state
    private var activeSessionId: String? = null
    private var startedAtMillis = 0L
    
    // 1-Hz Aggregation
    private var lastSecondBucket = 0L
    private var maxDeltaInSecond = 0.0
    
    // Low-pass filter (gravity isolation)
    private var lpX = 0.0
    private var lpY = 0.0
    /**
     * The gravity estimate starts along +z at 9.81 m/s² and is not reset by startRecording, so
     * each new session continues from the previous estimate.
     */
    private var lpZ = 9.81

    // Collections
    private val samples = mutableListOf<MotionSample>()
    private val events = mutableListOf<MotionEvent>()

    // Run analytics
    private var turnCount = 0
    private var lightCount = 0
    private var restlessCount = 0
    private var longestStillSeconds = 0.0

    // Finite state machine for merging events
    private var currentState: MotionEventKind = MotionEventKind.RESTFUL_STILLNESS
    private var stateStartMillis = 0L
    private var peakIntensityInState = 0.0
    private var lastRoll = 0.0
    private var lastPosture: BedPosture = BedPosture.FLAT

    @Synchronized
    fun startRecording(sessionId: String) {
        // Restarting while already recording stops the old session first and discards its record.
        if (_isRecording.value) stopRecording()
        activeSessionId = sessionId
        startedAtMillis = System.currentTimeMillis()
        // Setting the bucket to the current second means the first sample comes from the first
        // reading in a later second.
        lastSecondBucket = startedAtMillis / 1000L
        stateStartMillis = startedAtMillis
        
        // Reset collections
        samples.clear()
        events.clear()
        maxDeltaInSecond = 0.0
        
        // Reset counts
        turnCount = 0
        lightCount = 0
        restlessCount = 0
        longestStillSeconds = 0.0
        currentState = MotionEventKind.RESTFUL_STILLNESS
        peakIntensityInState = 0.0
        _liveTurnCount.value = 0
        _liveIntensity.value = 0.0

        _isRecording.value = true
        accelSensor?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL) // ~5 Hz register, triggers aggregation every second
        }
    }

    @Synchronized
    fun stopRecording(): MotionRecord? {
        // Returns null without touching state when not recording, so a second call after a stop
        // gets null.
        if (!_isRecording.value) return null
        _isRecording.value = false
        sensorManager.unregisterListener(this)

        val now = System.currentTimeMillis()
        val sid = activeSessionId ?: return null
        
        // Flush current state event
        flushStateEvent(now)

        // endedAtMillis is at least one second after the start, so a session stopped within a
        // second still spans 1000 ms; toList copies give the caller lists that the next session
        // cannot change.
        val record = MotionRecord(
            sessionId = sid,
            startedAtMillis = startedAtMillis,
            endedAtMillis = maxOf(now, startedAtMillis + 1000L),
            turnCount = turnCount,
            eventCount = events.size,
            lightCount = lightCount,
            restlessCount = restlessCount,
            longestStillSeconds = longestStillSeconds,
            samples = samples.toList(),
            events = events.toList()
        )
        
        activeSessionId = null
        return record
    }

    @Synchronized
    override fun onSensorChanged(event: SensorEvent) {
        if (!_isRecording.value || event.sensor.type != Sensor.TYPE_ACCELEROMETER) return

        val x = event.values[0].toDouble()
        val y = event.values[1].toDouble()
        val z = event.values[2].toDouble()

        // Perform isolation of gravity via low-pass filter
        val alpha = 0.9
        // Exponential low-pass with alpha 0.9, where each reading moves the estimate 10% toward
        // itself: lpZ 9.81 and z 10.81 give 9.91, leaving hz 0.9, about 0.092 g.
        lpX = alpha * lpX + (1.0 - alpha) * x
        lpY = alpha * lpY + (1.0 - alpha) * y
        lpZ = alpha * lpZ + (1.0 - alpha) * z

        val hx = x - lpX
        val hy = y - lpY
        val hz = z - lpZ
        
        // Live movement intensity normalized relative to gravity (9.81 m/s²)
        val linearMag = sqrt(hx * hx + hy * hy + hz * hz) / 9.81
        
        // Track maximum movement within the current 1-second accumulator bucket
        if (linearMag > maxDeltaInSecond) {
            maxDeltaInSecond = linearMag
        }

        // Bed tilt orientation recording (in degrees)
        val rollRad = atan2(lpX, sqrt(lpY * lpY + lpZ * lpZ))
        val rollDeg = Math.toDegrees(rollRad).coerceIn(-90.0, 90.0)
        lastRoll = rollDeg
        // Posture splits at 22°: a roll of 10° is FLAT, -30° is LEFT_SIDE and 30° is RIGHT_SIDE,
        // taken from the latest reading only.
        lastPosture = if (abs(rollDeg) < 22.0) BedPosture.FLAT else if (rollDeg < -22.0) BedPosture.LEFT_SIDE else BedPosture.RIGHT_SIDE

        val now = System.currentTimeMillis()
        val secBucket = now / 1000L

        // Discrete 1-Hz snapshot every second (e.g. 8 hours = 28,800 points)
        if (secBucket > lastSecondBucket) {
            // This runs on the first reading of a new second; seconds with no reading get no
            // sample, and each sample carries the arrival time of that reading.
            lastSecondBucket = secBucket
            
            // Scale the per-second peak delta into a 0..1 intensity
            val normalized = (maxDeltaInSecond * 4.5).coerceIn(0.0, 1.0)
            // The 4.5 factor saturates at a peak near 0.222 g, so the 0.092 g example gives 0.414,
            // a restless burst; the 0.08 and 0.28 thresholds match peaks near 0.018 g and 0.062 g.
            // Clearing the peak starts the next second's bucket.
            maxDeltaInSecond = 0.0

            _liveIntensity.value = normalized

            // Add to sample list if capacity allows (max 43200 samples, 12 hours at 1 Hz)
            if (samples.size < 43200) {
                // Past the cap, later seconds still drive the live intensity and classification
                // but are not stored.
                samples.add(MotionSample(now, normalized, lastRoll, lastPosture))
            }

            // State Classification Rules:
            // 1. Burst (Restless): Intensity >= 0.28
            // 2. Light movement: 0.08 <= Intensity < 0.28
            // 3. Still: Intensity < 0.08
            val nextKind = when {
                normalized >= 0.28 -> MotionEventKind.RESTLESS_BURST
                normalized >= 0.08 -> MotionEventKind.LIGHT_MOVEMENT
                else -> MotionEventKind.RESTFUL_STILLNESS
            }

            if (nextKind == currentState && normalized > peakIntensityInState) {
                peakIntensityInState = normalized
            }

            // Handle state change -> Event splitting & merging update
            if (nextKind != currentState) {
                // Flush prior completed state period as an event (merged run-length encoding)
                flushStateEvent(now)

                // Start new state accumulation
                currentState = nextKind
                stateStartMillis = now
                peakIntensityInState = normalized

                // Register new movement run start if it is Light or Burst
                if (nextKind.isMovement()) {
                    // Every entry into a movement run counts, including light to burst, so still,
                    // light, burst, still gives turnCount 2, with one light and one restless.
                    turnCount++
                    _liveTurnCount.value = turnCount
                    if (nextKind.isRestlessBurst()) restlessCount++ else lightCount++
                }
            }
        }
    }

    private fun flushStateEvent(now: Long) {
        // Runs shorter than a second count as one second: 400 ms gives 1.0 s and 2500 ms gives 2.5
        // s.
        val durMillis = now - stateStartMillis
        val durSec = maxOf(durMillis, 1000L) / 1000.0
        
        // Track longest continuous stillness
        if (currentState == MotionEventKind.RESTFUL_STILLNESS) {
            // Longest stillness updates only when a still run is flushed, so a still run that is
            // still open counts only once stopRecording flushes it.
            if (durSec > longestStillSeconds) longestStillSeconds = durSec
        }

        // Append MotionEvent (Event Limit of 4000 events max)
        if (events.size < 4000) {
            // The event carries the run's start time and peak intensity, but posture and roll come
            // from the latest reading at flush time.
            events.add(
                MotionEvent(
                    timestampMillis = stateStartMillis,
                    kind = currentState,
                    posture = lastPosture,
                    rollDegrees = lastRoll,
                    intensity = peakIntensityInState,
                    durationSeconds = durSec
                )
            )
        }
    }

    /**
     * Accuracy changes are ignored, and every reading is used as delivered.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
