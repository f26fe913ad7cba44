/*
 * Runs one sleep-session engine that keeps all playback state in StateFlows and drives four sound
 * sources: a thread that synthesises stereo PCM into a streaming AudioTrack, a looping
 * nature-ambience MediaPlayer, a one-shot bowl MediaPlayer and a guided-voice MediaPlayer. start
 * stamps a new session id, starts motion recording and the sound sources, then launches a
 * half-second timer coroutine. The timer publishes elapsed and remaining time, applies the
 * end-of-session fade, fires bowls and calls stop when the target time arrives. stop tears every
 * source down and builds a SessionRecord for local storage and, when enabled, Health Connect. The
 * DSP thread reads the volume, program, duck and fade fields on every buffer, so those fields are
 * shared between threads.
 */
package app.braverix.sleep.audio

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import app.braverix.sleep.core.localization.L10n
import app.braverix.sleep.core.models.CustomFrequencyPreset
import app.braverix.sleep.core.models.LabWaveform
import app.braverix.sleep.core.models.SessionKind
import app.braverix.sleep.core.models.SessionRecord
import app.braverix.sleep.core.motion.SleepMotionRecorder
import app.braverix.sleep.core.sleep.HealthConnectManager
import app.braverix.sleep.core.storage.AppDataManager
import java.util.Calendar
import java.util.Random
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Process-wide singleton created only through init. The constructor reads persisted settings, so
 * AppDataManager must already be usable when init first runs.
 */
class SpatialFrequencyEngine private constructor(context: Context) {
    companion object {
        private const val TAG = "UykucuAudio"

        /**
         * Volatile so a thread that reads instance outside the lock sees a fully built engine.
         */
        @Volatile private var instance: SpatialFrequencyEngine? = null

        /**
         * Double-checked locking: the outer null check skips the lock once an engine exists, and
         * the inner check stops two racing callers from each building one. Later calls return the
         * existing engine and ignore the context they pass.
         */
        fun init(context: Context): SpatialFrequencyEngine =
            instance ?: synchronized(this) {
                instance ?: SpatialFrequencyEngine(context).also { instance = it }
            }
        /**
         * Throws IllegalStateException if init has not run yet.
         */
        fun get(): SpatialFrequencyEngine = checkNotNull(instance)
    }

    /**
     * Only the application context is kept, so the long-lived singleton holds no Activity.
     */
    private val appContext = context.applicationContext
    /**
     * Coroutines launched here run on the main thread, so the timer loop and guided playback touch
     * MediaPlayers and flows on the same thread as the setters. Nothing in this class cancels the
     * scope itself; single jobs are cancelled instead.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()

    private val _sessionKindFlow = MutableStateFlow(SessionKind.AUDIO_SESSION)
    val sessionKindFlow: StateFlow<SessionKind> = _sessionKindFlow.asStateFlow()

    /**
     * Built-in program. It has no effect on the sound while a custom preset is selected, because
     * activeSoundTitle, syncNatureAmbientPlayer and the DSP loop all check the custom preset
     * first.
     */
    private val _selectedProgram = MutableStateFlow(SpatialFrequencyProgram.CIRCADIAN_AUTO)
    val selectedProgram: StateFlow<SpatialFrequencyProgram> = _selectedProgram.asStateFlow()

    // Custom Spatial Lab Frequency
    private val _selectedCustomFrequency = MutableStateFlow<CustomFrequencyPreset?>(null)
    /**
     * Non-null means the DSP loop synthesises this preset's channels and no nature ambience plays;
     * selectProgram sets it back to null.
     */
    val selectedCustomFrequency: StateFlow<CustomFrequencyPreset?> = _selectedCustomFrequency.asStateFlow()

    // Selected Tibetan Bowl selection
    private val _selectedBowlSound = MutableStateFlow(TibetanBowlSound.MANI_528)
    val selectedBowlSound: StateFlow<TibetanBowlSound> = _selectedBowlSound.asStateFlow()

    private val _bowlEnabled = MutableStateFlow(true)
    val bowlEnabled: StateFlow<Boolean> = _bowlEnabled.asStateFlow()

    /**
     * Clamped to 1..30 minutes in setBowlSettings; the timer converts it to seconds and adds it to
     * the elapsed time each time a bowl fires.
     */
    private val _bowlIntervalMinutes = MutableStateFlow(3)
    val bowlIntervalMinutes: StateFlow<Int> = _bowlIntervalMinutes.asStateFlow()

    /**
     * Bowl level before it is scaled by the master volume and, during guided speech, by 0.35.
     */
    private val _bowlVolume = MutableStateFlow(0.65f)
    val bowlVolume: StateFlow<Float> = _bowlVolume.asStateFlow()

    /**
     * True from a successful bowl start until its completion listener or stopBowlPlayer runs;
     * previewOrTriggerBowl toggles on it.
     */
    private val _isBowlPlayingNow = MutableStateFlow(false)
    val isBowlPlayingNow: StateFlow<Boolean> = _isBowlPlayingNow.asStateFlow()

    // User Input Master Volume
    private val _userVolume = MutableStateFlow(0.85f)
    /**
     * Master volume feeding the DSP gain and the nature, bowl and guided levels. setUserVolume
     * persists it on every change.
     */
    val userVolume: StateFlow<Float> = _userVolume.asStateFlow()

    // Session clock settings — user sets target end time
    private val _untilStopped = MutableStateFlow(false)
    /**
     * When true the session has no end time: the timer publishes zero remaining seconds, keeps the
     * fade at full level and never stops the session.
     */
    val untilStopped: StateFlow<Boolean> = _untilStopped.asStateFlow()

    private val _targetEndHour = MutableStateFlow(7)
    val targetEndHour: StateFlow<Int> = _targetEndHour.asStateFlow()

    private val _targetEndMinute = MutableStateFlow(30)
    val targetEndMinute: StateFlow<Int> = _targetEndMinute.asStateFlow()

    /**
     * Planned length that recomputeTargetEndMillis derives from the target clock; stored as the
     * planned duration of a timed session.
     */
    private val _durationMinutes = MutableStateFlow(45)
    val durationMinutes: StateFlow<Int> = _durationMinutes.asStateFlow()

    private val _elapsedSeconds = MutableStateFlow(0L)
    val elapsedSeconds: StateFlow<Long> = _elapsedSeconds.asStateFlow()

    private val _remainingSeconds = MutableStateFlow(0L)
    val remainingSeconds: StateFlow<Long> = _remainingSeconds.asStateFlow()

    // Guided Audio / Meditation state
    internal val _selectedGuidedTrack = MutableStateFlow(GuidedAudioTrack.NONE)
    /**
     * Track chosen for guided playback, where NONE means no voice. stop resets it to NONE, so each
     * session needs it chosen again.
     */
    val selectedGuidedTrack: StateFlow<GuidedAudioTrack> = _selectedGuidedTrack.asStateFlow()

    private val _guidedDuration = MutableStateFlow(GuidedDurationOption.MIN_10)
    val guidedDuration: StateFlow<GuidedDurationOption> = _guidedDuration.asStateFlow()

    private val _guidedVoiceVolume = MutableStateFlow(0.85f)
    val guidedVoiceVolume: StateFlow<Float> = _guidedVoiceVolume.asStateFlow()

    internal val _guidedVoiceSpeed = MutableStateFlow(0.88f)
    val guidedVoiceSpeed: StateFlow<Float> = _guidedVoiceSpeed.asStateFlow()

    internal val _isGuidedTrackPlaying = MutableStateFlow(false)
    val isGuidedTrackPlaying: StateFlow<Boolean> = _isGuidedTrackPlaying.asStateFlow()

    internal val _liveGuidedCaption = MutableStateFlow<String?>(null)
    val liveGuidedCaption: StateFlow<String?> = _liveGuidedCaption.asStateFlow()

    internal val _guidedCurrentSegment = MutableStateFlow(0)
    val guidedCurrentSegment: StateFlow<Int> = _guidedCurrentSegment.asStateFlow()

    private val _guidedTotalSegments = MutableStateFlow(0)
    val guidedTotalSegments: StateFlow<Int> = _guidedTotalSegments.asStateFlow()

    internal val _guidedTrackRemainingSeconds = MutableStateFlow(0L)
    val guidedTrackRemainingSeconds: StateFlow<Long> = _guidedTrackRemainingSeconds.asStateFlow()

    /**
     * Remaining tracks of a series started by startTrackQueue. startGuidedTrack clears it unless
     * preserveQueue is passed.
     */
    internal var activeSeriesQueue: List<GuidedAudioTrack> = emptyList()
    internal var activeSeriesQueueIndex: Int = 0

    private val _lastCompletedSessionId = MutableStateFlow<String?>(null)
    val lastCompletedSessionId: StateFlow<String?> = _lastCompletedSessionId.asStateFlow()

    /**
     * Raised by stop once a session qualifies for evaluation; only dismissPostSessionEvaluation
     * clears it.
     */
    private val _showPostSessionEvaluation = MutableStateFlow(false)
    val showPostSessionEvaluation: StateFlow<Boolean> = _showPostSessionEvaluation.asStateFlow()

    // Last output RMS level — updated by the DSP thread
    private val _lastDspRms = MutableStateFlow(0.0)
    /**
     * Written from the DSP thread once per 2048-frame buffer; MutableStateFlow value writes are
     * thread-safe, so the UI can collect it.
     */
    val lastDspRms: StateFlow<Double> = _lastDspRms.asStateFlow()

    private var sessionTimerJob: Job? = null
    private var guidedSegmentJob: Job? = null
    /**
     * Wall-clock start of the current session; elapsed time, actual duration and the stored record
     * all derive from it.
     */
    private var sessionStartMillis = 0L
    /**
     * Absolute end time, used only when untilStopped is false; set by recomputeTargetEndMillis.
     */
    private var sessionTargetEndMillis = 0L
    /**
     * Replaced at every start, so a session, its motion recording and its SessionRecord share one
     * fresh id.
     */
    private var currentSessionId: String = UUID.randomUUID().toString()

    private var audioTrack: AudioTrack? = null
    private var dspThread: Thread? = null
    /**
     * Loop flag shared by the main thread, which sets and clears it, and the DSP thread, which
     * polls it once per buffer and clears it when the AudioTrack fails. Volatile makes each side
     * see the other's writes.
     */
    @Volatile private var dspThreadRunning = false

    private var bowlPlayer: MediaPlayer? = null
    /**
     * Current guided voice player; playSingleAssetBlocking replaces it for each asset it plays.
     */
    internal var guidedPlayer: MediaPlayer? = null
    private var naturePlayer: MediaPlayer? = null
    /**
     * Main-looper handler that suspending code uses to create guided MediaPlayers on the main
     * thread.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Elapsed second at which the timer fires the next bowl. start resets it to 30, or to
     * Long.MAX_VALUE when bowls are off so the comparison never passes.
     */
    private var nextBowlTriggerSecond: Long = 90L

    /**
     * Target multiplier for the nature and synthesised audio while speech plays. The DSP loop
     * eases toward it rather than jumping, and stopGuidedTrack restores 1.0.
     */
    @Volatile
    internal var voiceDuckTarget: Double = 1.0

    /**
     * End-of-session fade factor, from 1.0 down to 0.02. The timer coroutine writes it, and the
     * DSP thread and updateNatureVolume read it.
     */
    @Volatile private var fadeGainMultiplier = 1.0

    init {
        // Loads the persisted master volume and uses the wake alarm time as the starting target
        // clock. A stored volume below 0.25 is raised to 0.25, so the engine never opens almost
        // silent.
        val s = AppDataManager.get().settings.value
        _userVolume.value = s.masterVolume.coerceIn(0.25f, 1.0f)
        _targetEndHour.value = s.wakeAlarmHour
        _targetEndMinute.value = s.wakeAlarmMinute
        recomputeTargetEndMillis()
    }

    /**
     * Returns the custom preset title when one is selected, otherwise the program title. Used for
     * the service notification extra and the stored record label.
     */
    fun activeSoundTitle(): String {
        _selectedCustomFrequency.value?.let { return it.title }
        return _selectedProgram.value.title()
    }

    fun togglePlayback() {
        if (_isPlaying.value) stop(false) else start()
    }

    /**
     * Clearing the custom preset first lets the program take effect. During a running audio
     * session the nature ambience reloads for the new program, and the DSP loop picks up the
     * change on its next buffer.
     */
    fun selectProgram(program: SpatialFrequencyProgram) {
        _selectedCustomFrequency.value = null
        _selectedProgram.value = program
        if (_isPlaying.value && _sessionKindFlow.value == SessionKind.AUDIO_SESSION) {
            syncNatureAmbientPlayer()
        }
    }

    /**
     * Leaves the program untouched. A running audio session drops its nature ambience because
     * custom presets play only their synthesised channels.
     */
    fun selectCustomFrequency(preset: CustomFrequencyPreset) {
        _selectedCustomFrequency.value = preset
        if (_isPlaying.value && _sessionKindFlow.value == SessionKind.AUDIO_SESSION) {
            stopNatureAmbientPlayer()
        }
    }

    /**
     * Switching kind mid-session starts or stops the sound sources without ending the session, so
     * the timer, motion recording and session id stay the same. Choosing the current kind returns
     * early and restarts nothing.
     */
    fun setSessionKind(kind: SessionKind) {
        if (_sessionKindFlow.value == kind) return
        _sessionKindFlow.value = kind
        if (_isPlaying.value) {
            if (kind == SessionKind.MOTION_ONLY) {
                stopDspThread()
                stopNatureAmbientPlayer()
                stopBowlPlayer()
                stopGuidedTrack()
            } else {
                // startDspThread returns at once if the loop is already running.
                startDspThread()
                syncNatureAmbientPlayer()
            }
        }
    }

    /**
     * Out-of-range values are clamped, so 25:70 becomes 23:59. The end time and planned minutes
     * are then recomputed at once, even when no session runs.
     */
    fun setTargetClock(hour: Int, minute: Int, untilStopped: Boolean) {
        _targetEndHour.value = hour.coerceIn(0, 23)
        _targetEndMinute.value = minute.coerceIn(0, 59)
        _untilStopped.value = untilStopped
        recomputeTargetEndMillis()
    }

    /**
     * Picks the next time the target clock comes round: today if it is more than a minute ahead,
     * otherwise tomorrow. Example: at 23:10 with a 07:30 target, today's 07:30 has passed, so one
     * day is added and the duration becomes about 500 minutes.
     */
    private fun recomputeTargetEndMillis() {
        val cal = Calendar.getInstance()
        cal.set(Calendar.HOUR_OF_DAY, _targetEndHour.value)
        cal.set(Calendar.MINUTE, _targetEndMinute.value)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        // The 60-second margin also moves a target less than a minute away to the next day, so a
        // timed session never gets an almost empty window.
        if (cal.timeInMillis <= System.currentTimeMillis() + 60_000L) {
            cal.add(Calendar.DAY_OF_YEAR, 1)
        }
        sessionTargetEndMillis = cal.timeInMillis
        // Integer division truncates to whole minutes, and at least one minute is stored.
        _durationMinutes.value = (((sessionTargetEndMillis - System.currentTimeMillis()) / 60_000L).toInt()).coerceAtLeast(1)
    }

    /**
     * The nature player changes at once and the DSP thread reads the new value on its next buffer.
     * A bowl computes its level only when it starts.
     */
    fun setUserVolume(vol: Float) {
        _userVolume.value = vol.coerceIn(0.05f, 1.0f)
        updateNatureVolume()
        AppDataManager.get().updateSettings { it.copy(masterVolume = _userVolume.value) }
    }

    /**
     * Each argument left null keeps its current value, so callers can change one setting alone.
     * Disabling bowls here leaves nextBowlTriggerSecond alone, but the timer also checks
     * bowlEnabled before firing.
     */
    fun setBowlSettings(sound: TibetanBowlSound? = null, enabled: Boolean? = null, intervalMin: Int? = null, vol: Float? = null) {
        sound?.let { _selectedBowlSound.value = it }
        enabled?.let { _bowlEnabled.value = it }
        intervalMin?.let { _bowlIntervalMinutes.value = it.coerceIn(1, 30) }
        vol?.let { _bowlVolume.value = it.coerceIn(0.05f, 1.0f) }
    }

    fun previewOrTriggerBowl() {
        if (_isBowlPlayingNow.value) stopBowlPlayer() else playTibetanBowlOnce()
    }

    /**
     * Changing the duration while a flexible track plays restarts that track from its first
     * segment, because pause lengths are fixed when playback starts. A running series queue is
     * kept.
     */
    fun setGuidedDuration(option: GuidedDurationOption) {
        _guidedDuration.value = option
        if (_isGuidedTrackPlaying.value && _selectedGuidedTrack.value.supportsFlexibleDuration) {
            startGuidedTrack(_selectedGuidedTrack.value, preserveQueue = activeSeriesQueue.isNotEmpty())
        }
    }

    fun setGuidedVoiceVolume(vol: Float) {
        _guidedVoiceVolume.value = vol.coerceIn(0.05f, 1.0f)
        // Applies the new level to the live player; exceptions from the player are swallowed.
        runCatching { val v = effectiveGuidedVolume(); guidedPlayer?.setVolume(v, v) }
    }

    /**
     * Clamped to 0.70..1.30. A missing or non-playing player is left unchanged.
     */
    fun setGuidedVoiceSpeed(speed: Float) {
        _guidedVoiceSpeed.value = speed.coerceIn(0.70f, 1.30f)
        runCatching {
            val mp = guidedPlayer ?: return@runCatching
            if (mp.isPlaying) {
                val params = PlaybackParams().setSpeed(_guidedVoiceSpeed.value)
                mp.playbackParams = params
            }
        }
    }

    /**
     * Only records the choice; playback begins at the next start or through the preview and queue
     * methods.
     */
    fun selectGuidedTrack(track: GuidedAudioTrack) {
        _selectedGuidedTrack.value = track
    }

    fun dismissPostSessionEvaluation() { _showPostSessionEvaluation.value = false }

    /**
     * Ignored while already playing. The id and start time are set before the motion recorder and
     * timer use them, and isPlaying turns true before the timer loop, which exits as soon as it
     * reads false.
     */
    fun start() {
        if (_isPlaying.value) return
        currentSessionId = UUID.randomUUID().toString()
        sessionStartMillis = System.currentTimeMillis()
        // An until-stopped session keeps whatever end time was computed earlier; the timer never
        // reads it.
        if (!_untilStopped.value) recomputeTargetEndMillis()
        _elapsedSeconds.value = 0L
        fadeGainMultiplier = 1.0
        // The first bowl rings 30 seconds in; later ones follow the configured interval.
        nextBowlTriggerSecond = if (_bowlEnabled.value) 30L else Long.MAX_VALUE
        _isPlaying.value = true

        Log.i(TAG, "Starting sleep session kind=${_sessionKindFlow.value} program=${_selectedProgram.value.rawValue} guided=${_selectedGuidedTrack.value.rawValue}")

        // Motion is recorded in every motion-only session, and in audio sessions when the setting
        // is on.
        if (AppDataManager.get().settings.value.motionTrackingEnabled ||
            _sessionKindFlow.value == SessionKind.MOTION_ONLY) {
            SleepMotionRecorder.get().startRecording(currentSessionId)
        }

        // Motion-only sessions start no audio at all, only the recording and the timer.
        if (_sessionKindFlow.value == SessionKind.AUDIO_SESSION) {
            startDspThread()
            syncNatureAmbientPlayer()
            if (_selectedGuidedTrack.value != GuidedAudioTrack.NONE) {
                startGuidedTrack(_selectedGuidedTrack.value, preserveQueue = activeSeriesQueue.isNotEmpty())
            }
        }

        // Service is optional — audio continues even if it fails to start
        runCatching {
            // The START action and the sound title go to the foreground service. The whole start
            // is wrapped, so a refused start is only logged.
            val svcIntent = Intent(appContext, SleepForegroundService::class.java).apply {
                action = SleepForegroundService.ACTION_START
                putExtra(SleepForegroundService.EXTRA_TITLE, activeSoundTitle())
            }
            ContextCompat.startForegroundService(appContext, svcIntent)
        }.onFailure { Log.w(TAG, "ForegroundService start fallback (audio continues): ${it.message}") }

        // Started last, after every field it reads has been set.
        startSessionTimer()
    }

    /**
     * completedNaturally is true only when the timer reaches the target time; a user stop passes
     * false, which is stored as completedNaturally.
     */
    fun stop(completedNaturally: Boolean = false) {
        if (!_isPlaying.value) return
        // Read before the guided track is reset to NONE below, so the record still shows guided
        // use.
        val usedGuided = _selectedGuidedTrack.value != GuidedAudioTrack.NONE
        _isPlaying.value = false
        _lastDspRms.value = 0.0
        sessionTimerJob?.cancel()
        sessionTimerJob = null
        // Every source is torn down before the record is built; the DSP stop can block for up to
        // 500 ms while the thread finishes its current buffer.
        activeSeriesQueue = emptyList()
        activeSeriesQueueIndex = 0
        stopGuidedTrack()
        _selectedGuidedTrack.value = GuidedAudioTrack.NONE
        stopBowlPlayer()
        stopNatureAmbientPlayer()
        stopDspThread()

        runCatching {
            val stopIntent = Intent(appContext, SleepForegroundService::class.java).apply { action = SleepForegroundService.ACTION_STOP }
            appContext.startService(stopIntent)
        }

        // A null result leaves the record with no motion data and no turn count.
        val motionRecord = SleepMotionRecorder.get().stopRecording()

        val endTime = System.currentTimeMillis()
        // Whole seconds, floored at zero if the clock reads earlier than the start.
        val actualDurationSecondsLong = ((endTime - sessionStartMillis) / 1000L).coerceAtLeast(0L)
        // Rounded to minutes with at least one: 100 s gives 1.67, rounded to 2; 20 s gives 0,
        // raised to 1.
        val actualDuration = kotlin.math.round(actualDurationSecondsLong / 60.0).toInt().coerceAtLeast(1)
        // An open-ended session has no plan, so the planned figure is the larger of the actual
        // length and the sleep goal; 300 actual minutes against a 480-minute goal stores 480.
        val plannedDuration = if (_untilStopped.value) {
            maxOf(actualDuration, AppDataManager.get().settings.value.sleepGoalMinutes)
        } else {
            _durationMinutes.value
        }

        val custom = _selectedCustomFrequency.value
        // Motion-only sessions use a fixed key, custom presets use custom_ plus the preset id, and
        // all other sessions use the program raw value.
        val programField = if (_sessionKindFlow.value == SessionKind.MOTION_ONLY) {
            "sessiz_hareket"
        } else custom?.let { "custom_${it.id}" } ?: _selectedProgram.value.rawValue
        val labelField = if (_sessionKindFlow.value == SessionKind.MOTION_ONLY) {
            L10n.t("Sessiz Uyku Takibi", "Silent Sleep Tracking")
        } else activeSoundTitle()

        // The same key fills both soundId and mode.
        val sessionRecord = SessionRecord(
            id = currentSessionId,
            startedAtMillis = sessionStartMillis,
            endedAtMillis = endTime,
            plannedDurationMinutes = plannedDuration,
            completedDurationMinutes = actualDuration,
            soundId = programField,
            mode = programField,
            soundName = labelField,
            completedNaturally = completedNaturally,
            voiceGuidanceUsed = usedGuided,
            hasMotionData = motionRecord != null && !motionRecord.isEmpty,
            motionTurnCount = motionRecord?.turnCount,
            sessionKind = _sessionKindFlow.value.rawValue
        )
        // Stored before the id is published, so observers of lastCompletedSessionId can find the
        // record.
        AppDataManager.get().recordSession(sessionRecord)
        _lastCompletedSessionId.value = sessionRecord.id

        // Empty motion records are not saved.
        if (motionRecord != null && !motionRecord.isEmpty) {
            AppDataManager.get().saveMotionRecord(motionRecord)
        }

        // The Health Connect write runs on the IO dispatcher and does not hold up stop.
        if (AppDataManager.get().settings.value.healthConnectEnabled) {
            scope.launch(Dispatchers.IO) { HealthConnectManager.writeSleepSession(appContext, sessionRecord) }
        }

        // A session the user ended in under a minute is not offered for evaluation.
        if (completedNaturally || actualDurationSecondsLong >= 60L) {
            _showPostSessionEvaluation.value = true
        }
    }

    /**
     * Plays a series in order, skipping completed tracks. Example: [A, B, C] with A completed
     * plays B then C; if all are completed, indexOfFirst returns -1 and the whole list plays
     * again. An empty list does nothing.
     */
    fun startTrackQueue(tracks: List<GuidedAudioTrack>) {
        if (tracks.isEmpty()) return
        // Resume the series from the first track that is not yet completed
        val firstIncomplete = tracks.indexOfFirst { !AppDataManager.get().isGuidedTrackCompleted(it.rawValue) }
        // subList is a view over the caller's list, not a copy.
        val ordered = tracks.subList(if (firstIncomplete < 0) 0 else firstIncomplete, tracks.size)
        activeSeriesQueue = ordered
        activeSeriesQueueIndex = 0
        _selectedGuidedTrack.value = ordered[0]
        // When no session runs, start passes preserveQueue as true because activeSeriesQueue is
        // now non-empty, so the series survives.
        if (!_isPlaying.value) start() else startGuidedTrack(ordered[0], preserveQueue = true)
    }

    /**
     * Toggles a single track. The track already playing stops; NONE stops playback and clears the
     * choice; any other track drops a running series and plays alone, starting a session if
     * needed.
     */
    fun previewOrToggleGuidedTrack(track: GuidedAudioTrack) {
        if (track == GuidedAudioTrack.NONE) { stopGuidedTrack(); _selectedGuidedTrack.value = GuidedAudioTrack.NONE; return }
        if (_isGuidedTrackPlaying.value && _selectedGuidedTrack.value == track) {
            stopGuidedTrack()
        } else {
            activeSeriesQueue = emptyList()
            activeSeriesQueueIndex = 0
            _selectedGuidedTrack.value = track
            if (!_isPlaying.value) start() else startGuidedTrack(track)
        }
    }

    /**
     * Plans and launches one guided track. Pause lengths and a remaining-time estimate are
     * computed first, the UI flows are seeded, then a main-scope coroutine plays the segments.
     */
    fun startGuidedTrack(track: GuidedAudioTrack, preserveQueue: Boolean = false) {
        if (!preserveQueue) {
            activeSeriesQueue = emptyList()
            activeSeriesQueueIndex = 0
        }
        if (track == GuidedAudioTrack.NONE) { stopGuidedTrack(); return }
        // The previous track's coroutine and player stop first, so two voices never overlap.
        guidedSegmentJob?.cancel()
        stopGuidedPlayerOnly()
        // A track without segments ends guided playback.
        val segments = track.segments ?: run { stopGuidedTrack(); return }
        val pauseMultiplier = _guidedDuration.value.pauseMultiplier
        val (minPause, maxPause) = _guidedDuration.value.pauseRange
        // Scalable pauses follow the duration option's multiplier and are clamped to its range;
        // fixed pauses keep their base length.
        val pauseDurations = segments.map { seg ->
            if (!seg.isScalable) seg.basePauseSeconds
            else (seg.basePauseSeconds * pauseMultiplier).coerceIn(minPause, maxPause)
        }
        // Speech time scales inversely with speed; this clamp affects only the estimate.
        val speed = _guidedVoiceSpeed.value.toDouble().coerceIn(0.5, 2.0)
        // Example: two segments of 10 s each at speed 0.88, each followed by a 5 s pause, give 1.5
        // + 22.7 + 10 = 34.2, stored as 34 seconds.
        val estimatedSeconds = (1.5 + segments.sumOf { it.spokenSeconds / speed } + pauseDurations.sum()).toLong()
        _isGuidedTrackPlaying.value = true
        _guidedTotalSegments.value = segments.size
        _guidedCurrentSegment.value = 1
        _guidedTrackRemainingSeconds.value = estimatedSeconds
        _liveGuidedCaption.value = track.shortTitle()
        // The job is kept so stopGuidedTrack and the next startGuidedTrack can cancel it.
        guidedSegmentJob = scope.launch { playGuidedSegments(segments, this@SpatialFrequencyEngine, track, pauseDurations, estimatedSeconds) }
    }

    /**
     * Resets every guided flow, lifts the voice duck, then reapplies the nature volume so the
     * ambience returns to full level.
     */
    fun stopGuidedTrack() {
        guidedSegmentJob?.cancel()
        guidedSegmentJob = null
        stopGuidedPlayerOnly()
        _isGuidedTrackPlaying.value = false
        _liveGuidedCaption.value = null
        _guidedCurrentSegment.value = 0
        _guidedTotalSegments.value = 0
        _guidedTrackRemainingSeconds.value = 0L
        voiceDuckTarget = 1.0
        updateNatureVolume()
    }

    fun previewTibetanBowl(bowl: TibetanBowlSound) {
        _selectedBowlSound.value = bowl
        playTibetanBowlOnce()
    }

    /**
     * Plays the selected bowl once from app assets. Any earlier bowl player is released first, so
     * repeated triggers restart the sound instead of layering it.
     */
    private fun playTibetanBowlOnce() {
        runCatching {
            bowlPlayer?.release()
            val afd = appContext.assets.openFd(_selectedBowlSound.value.assetFileName)
            bowlPlayer = MediaPlayer().apply {
                setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                afd.close()
                // Bowls play at 35% while guided speech runs. Example: 0.65 bowl × 0.85 master
                // gives 0.5525, or about 0.193 during speech; the result is clamped to 0.05..1.
                val bowlScale = if (_isGuidedTrackPlaying.value) 0.35f else 1.0f
                val vol = (_bowlVolume.value * _userVolume.value * bowlScale).coerceIn(0.05f, 1.0f)
                setVolume(vol, vol)
                // The identity check stops a finished older player from clearing state that
                // belongs to a newer bowl.
                setOnCompletionListener { it.release(); if (bowlPlayer === it) { bowlPlayer = null; _isBowlPlayingNow.value = false } }
                prepare(); start()
            }
            // Set only after prepare and start succeed; an exception lands in onFailure, which
            // leaves the flag false.
            _isBowlPlayingNow.value = true
        }.onFailure { e -> _isBowlPlayingNow.value = false; Log.e(TAG, "Bowl playback error: ${e.message}") }
    }

    private fun stopBowlPlayer() {
        runCatching { bowlPlayer?.stop(); bowlPlayer?.release() }
        bowlPlayer = null
        _isBowlPlayingNow.value = false
    }

    /**
     * Plays one asset and suspends until it completes, errors or fails to load, so a caller can
     * play assets one after another. Every path resumes only while the continuation is active, so
     * it resumes at most once. The player is built on the main looper.
     */
    internal suspend fun playSingleAssetBlocking(fileName: String, speed: Float, volume: Float) {
        suspendCancellableCoroutine { cont ->
            mainHandler.post {
                runCatching {
                    // Any previous guided player stops first.
                    stopGuidedPlayerOnly()
                    val afd = appContext.assets.openFd(fileName)
                    val mp = MediaPlayer().apply {
                        setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
                        setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                        afd.close()
                        setVolume(volume, volume)
                        // Both listeners release the finished player and resume the caller; an error
                        // counts as finished and the caller moves on.
                        setOnCompletionListener(ReleasePlayerOnCompletion(this@SpatialFrequencyEngine, cont))
                        setOnErrorListener(ReleasePlayerOnError(this@SpatialFrequencyEngine, cont))
                        // Speed is clamped to 0.6..1.5, and a failure to set it is ignored so
                        // playback still starts at normal speed.
                        prepare(); runCatching { playbackParams = PlaybackParams().setSpeed(speed.coerceIn(0.6f, 1.5f)) }; start()
                    }
                    guidedPlayer = mp
                    // Cancelling the coroutine stops and releases the current guided player.
                    cont.invokeOnCancellation { stopGuidedPlayerOnly() }
                }.onFailure { e ->
                    Log.e(TAG, "Guided asset error ($fileName): ${e.message}")
                    // A load failure resumes the caller instead of leaving it suspended.
                    if (cont.isActive) cont.resume(Unit)
                }.onFailure(PostStopOnFailure(this@SpatialFrequencyEngine))
            }
        }
    }

    /**
     * Releases only the player; the guided flows and the duck are left as they are.
     */
    internal fun stopGuidedPlayerOnly() {
        runCatching { guidedPlayer?.stop(); guidedPlayer?.release() }
        guidedPlayer = null
    }

    /**
     * Example: 0.85 voice × 0.85 master = 0.7225.
     */
    internal fun effectiveGuidedVolume(): Float = (_guidedVoiceVolume.value * _userVolume.value).coerceIn(0.05f, 1.0f)

    /**
     * Reloads the looping ambience for the current program; a custom preset or a program without
     * an ambience file stops it instead.
     */
    private fun syncNatureAmbientPlayer() {
        val fileName = if (_selectedCustomFrequency.value != null) null else _selectedProgram.value.ambientNatureFileName
        fileName ?: run { stopNatureAmbientPlayer(); return }
        runCatching {
            stopNatureAmbientPlayer()
            val afd = appContext.assets.openFd(fileName)
            naturePlayer = MediaPlayer().apply {
                setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                afd.close()
                isLooping = true
                prepare()
                // The level is set before start, so the loop never begins at another volume.
                updateNatureVolume(this)
                start()
            }
            Log.i(TAG, "Nature ambient started: $fileName")
        }.onFailure { e -> Log.e(TAG, "Nature ambient error ($fileName): ${e.message}") }
    }

    /**
     * Nature level is master × 0.78 × duck × fade. Example: 0.85 master with no duck or fade gives
     * 0.663; with fade 0.5 it drops to about 0.33.
     */
    internal fun updateNatureVolume(target: MediaPlayer? = naturePlayer) {
        val vol = (_userVolume.value * 0.78f * voiceDuckTarget.toFloat() * fadeGainMultiplier.toFloat()).coerceIn(0f, 1f)
        runCatching { target?.setVolume(vol, vol) }
    }

    private fun stopNatureAmbientPlayer() {
        runCatching { naturePlayer?.stop(); naturePlayer?.release() }
        naturePlayer = null
    }

    /**
     * Ticks every 500 ms on the main scope while playing. Each tick publishes elapsed and
     * remaining time, updates the fade, stops the session when nothing remains and fires any bowl
     * that is due.
     */
    private fun startSessionTimer() {
        sessionTimerJob?.cancel()
        sessionTimerJob = scope.launch {
            // The loop ends on cancellation or when isPlaying turns false.
            while (isActive && _isPlaying.value) {
                // Read from the wall clock rather than counted in ticks, so late ticks do not
                // drift.
                val now = System.currentTimeMillis(); val elapsed = ((now - sessionStartMillis) / 1000L).coerceAtLeast(0L)
                _elapsedSeconds.value = elapsed
                if (!_untilStopped.value) {
                    val remaining = ((sessionTargetEndMillis - now) / 1000L).coerceAtLeast(0L)
                    _remainingSeconds.value = remaining
                    // Fade length comes from settings, at least 5 s.
                    val fadeSec = AppDataManager.get().settings.value.fadeDurationSeconds.coerceAtLeast(5)
                    // Linear fade over the last fadeSec seconds, floored at 0.02. Example: a 30 s
                    // fade with 15 s left gives 0.5.
                    fadeGainMultiplier = if (remaining <= fadeSec) {
                        (remaining.toDouble() / fadeSec.toDouble()).coerceIn(0.02, 1.0)
                    } else 1.0
                    updateNatureVolume()
                    // stop cancels this same job, and break leaves the loop at once afterwards.
                    if (remaining == 0L) {
                        stop(completedNaturally = true)
                        break
                    }
                } else {
                    _remainingSeconds.value = 0L
                    fadeGainMultiplier = 1.0
                }
                // Bowls fire only in audio sessions. Example: the first bowl at 30 s with a
                // 3-minute interval sets the next one for 210 s.
                if (_sessionKindFlow.value == SessionKind.AUDIO_SESSION && _bowlEnabled.value && elapsed >= nextBowlTriggerSecond) {
                    playTibetanBowlOnce()
                    nextBowlTriggerSecond = elapsed + (_bowlIntervalMinutes.value.toLong() * 60L)
                }
                delay(500L)
            }
        }
    }

    // ── DSP Thread using AudioTrack ──────────────────────────────────────

    private fun startDspThread() {
        // The flag is set before the thread exists, so a second call made before the thread runs
        // returns here rather than starting another loop.
        if (dspThreadRunning) return
        dspThreadRunning = true

        // The thread owns its AudioTrack from creation to release; stopDspThread only clears the
        // flag and waits.
        dspThread = Thread({
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO)

            val sampleRate = 44100
            val channelConfig = AudioFormat.CHANNEL_OUT_STEREO
            val audioFormat = AudioFormat.ENCODING_PCM_16BIT
            // The minimum buffer is raised to at least 4096 bytes.
            val minBuf = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat).coerceAtLeast(4096)
            // Keep our own submit buffer smaller than the AudioTrack buffer.
            val bufferFrames = 2048

            // Buffer size is the larger of the device minimum and 16384 bytes, which is two submit
            // buffers of 2048 frames × 4 bytes (two 16-bit channels). Build exceptions become
            // null.
            val track = runCatching {
                AudioTrack.Builder()
                    .setAudioAttributes(
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build()
                    )
                    .setAudioFormat(
                        AudioFormat.Builder()
                            .setEncoding(audioFormat)
                            .setSampleRate(sampleRate)
                            .setChannelMask(channelConfig)
                            .build()
                    )
                    .setBufferSizeInBytes(maxOf(minBuf, bufferFrames * 4 * 2))
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build()
            }.getOrNull()

            // On failure the flag is cleared so a later start can try again, and the session goes
            // on without synthesis.
            if (track == null || track.state != AudioTrack.STATE_INITIALIZED) {
                Log.e(TAG, "AudioTrack failed to initialize! state=${track?.state}")
                track?.release()
                dspThreadRunning = false
                return@Thread
            }

            audioTrack = track
            track.play()
            Log.i(TAG, "AudioTrack started: sampleRate=$sampleRate playState=${track.playState}")

            // DSP state — allocated once outside the loop
            val pcmBuf = ShortArray(bufferFrames * 2)
            val rng = Random()

            val dtSec = 1.0 / sampleRate
            val twoPi = 2.0 * Math.PI
            // Oscillator phases persist across buffers, so waveforms stay continuous at buffer
            // edges; every advance wraps with % twoPi to keep the values small.
            var phaseFundLeft = 0.0
            var phaseFundRight = 0.0
            var phaseOctLeft = 0.0
            var phaseOctRight = 0.0
            var phaseFifth = 0.0
            var phaseNinth = 0.0
            var phaseThird = 0.0
            var phaseSlowWave = 0.0
            var phaseOrbit = 0.0
            var phaseBreath = 0.0
            var phaseSwellA = 0.0
            var phaseSwellB = 0.0
            var phaseSwellC = 0.0
            var phaseSwellD = 0.0
            // One phase per custom channel; the size of 10 matches the take(10) limit below.
            val customPhases = DoubleArray(10)

            // Low-pass state for the noise / harmonic cloud layers
            var lpNoiseLeft = 0.0; var lpNoiseRight = 0.0
            // Pink noise filter state
            var pinkLeftB0 = 0.0; var pinkLeftB1 = 0.0; var pinkLeftB2 = 0.0
            var pinkLeftB3 = 0.0; var pinkLeftB4 = 0.0; var pinkLeftB5 = 0.0; var pinkLeftB6 = 0.0
            var pinkRightB0 = 0.0; var pinkRightB1 = 0.0; var pinkRightB2 = 0.0
            var pinkRightB3 = 0.0; var pinkRightB4 = 0.0; var pinkRightB5 = 0.0; var pinkRightB6 = 0.0

            // Brown noise state, a leaky integrator of white noise.
            var brownLeft = 0.0
            var brownRight = 0.0

            // Warm cloud smoothing (soft edges — no digital “fırıt” hiss)
            val warmStageLeft = DoubleArray(4)
            // Four cascaded one-pole stages per channel.
            val warmStageRight = DoubleArray(4)

            // Micro phase decorrelation delay (stereo vapor texture)
            val delaySize = 64
            val delayLineLeft = DoubleArray(delaySize)
            val delayLineRight = DoubleArray(delaySize)
            var delayIndex = 0

            // The smoothed gain starts at 0 and the duck at 1, so every thread start fades in from
            // silence.
            var currentGain = 0.0
            var currentDuck = 1.0
            var framesWrittenTotal = 0L
            var lastLoggedSecond = -1L

            // Each pass fills 2048 frames, about 46 ms at 44.1 kHz, and samples the settings once.
            while (dspThreadRunning) {
                val custom = _selectedCustomFrequency.value
                val program = _selectedProgram.value
                // The fade is folded into userGain, so the end-of-session fade reaches the
                // synthesised audio too.
                val userGain = _userVolume.value.toDouble() * fadeGainMultiplier
                val duckTarget = voiceDuckTarget
                val targetGain = userGain * 0.88

                // Called once per buffer, so the time-of-day program can change pitch during a
                // session.
                val (carrierHz, beatHz) = currentFrequencies(program)
                val warmthHz = when (program) {
                    SpatialFrequencyProgram.HARMONIC_TIDE_SLEEP -> 440.0
                    SpatialFrequencyProgram.PINK_NOISE_SLEEP -> 360.0
                    SpatialFrequencyProgram.BROWN_NOISE_DEEP -> 220.0
                    else -> 280.0
                }
                // One-pole low-pass coefficient dt/(RC+dt) with RC = 1/(2πf). Example: 280 Hz
                // gives RC ≈ 0.000568 s and alpha ≈ 0.038.
                val warmAlpha = dtSec / (1.0 / (twoPi * warmthHz) + dtSec)
                var sumSq = 0.0

                for (f in 0 until bufferFrames) {
                    // Per-frame smoothing stops volume jumps from clicking. The gain closes 0.15%
                    // of the gap each frame, a time constant near 670 frames (≈15 ms); the duck
                    // closes 0.05%, about 2000 frames (≈45 ms).
                    currentGain += (targetGain - currentGain) * 0.0015
                    currentDuck += (duckTarget - currentDuck) * 0.0005

                    // Orbit period 28 s, breath period 13 s.
                    phaseOrbit = (phaseOrbit + twoPi / 28.0 * dtSec) % twoPi
                    phaseBreath = (phaseBreath + twoPi / 13.0 * dtSec) % twoPi
                    // respiration swings 0.72..1.0; kulakArkaBack swings 0..1 with the orbit.
                    val respiration = 0.86 + sin(phaseBreath) * 0.14
                    val kulakArkaBack = 0.5 + cos(phaseOrbit) * 0.5

                    // Brown noise engine (kahverengi gürültü)
                    val whiteLeft = rng.nextDouble() * 2.0 - 1.0
                    val whiteRight = rng.nextDouble() * 2.0 - 1.0
                    // The 0.976 decay keeps the integrated value bounded instead of letting it
                    // wander.
                    brownLeft = (brownLeft + 0.024 * whiteLeft) * 0.976
                    brownRight = (brownRight + 0.024 * whiteRight) * 0.976

                    var rawLeft: Double
                    var rawRight: Double

                    // Custom presets skip the program branches, the warm filter, the orbit panning
                    // and the delay; each frame is written here and the loop moves to the next
                    // one.
                    if (custom != null) {
                        // Muted channels are dropped and at most ten play.
                        val activeChannels = custom.channels.filter { !it.isMuted }.take(10)
                        // Dividing by √n keeps larger mixes from clipping hard. Example: four
                        // channels give 0.65 / 2 = 0.325 each.
                        val channelNorm = 0.65 / sqrt(max(1, activeChannels.size).toDouble())
                        var customLeft = 0.0
                        var customRight = 0.0

                        for ((chIdx, channel) in activeChannels.withIndex()) {
                            // Phases are indexed by position among the active channels, not by
                            // channel identity.
                            customPhases[chIdx] = (customPhases[chIdx] + twoPi * channel.frequencyHz * dtSec) % twoPi
                            val phase = customPhases[chIdx]
                            val signal = when (channel.waveform) {
                                LabWaveform.SINE -> sin(phase)
                                // arcsin of a sine, scaled by 2/π, gives a triangle in -1..1.
                                LabWaveform.TRIANGLE -> (2.0 / PI) * asin(sin(phase))
                                // Weights the fundamental, second and third harmonics 0.78, 0.16
                                // and 0.06, which sum to 1.
                                LabWaveform.WARM_HARMONIC ->
                                    sin(phase) * 0.78 + sin(phase * 2.0) * 0.16 + sin(phase * 3.0) * 0.06
                            }
                            val scaled = signal * channel.volume * channelNorm
                            // Constant-power pan: -1 maps to angle 0 (left only), 0 to π/4 (0.707
                            // on each side), 1 to π/2 (right only).
                            val angle = ((channel.pan.coerceIn(-1.0, 1.0) + 1.0) * (PI / 4.0))
                            customLeft += cos(angle) * scaled
                            customRight += sin(angle) * scaled
                        }

                        // tanh soft-clips to -1..1; the 1.2 drive and currentDuck apply here.
                        rawLeft = Math.tanh(customLeft * currentGain * currentDuck * 1.2)
                        rawRight = Math.tanh(customRight * currentGain * currentDuck * 1.2)
                        // Frame power averaged over both channels, used for the RMS.
                        sumSq += (rawLeft * rawLeft + rawRight * rawRight) * 0.5
                        // Clamped to ±32767, so the full-scale negative value is never written.
                        pcmBuf[f * 2] = (rawLeft * Short.MAX_VALUE).toInt().coerceIn(-32767, 32767).toShort()
                        pcmBuf[f * 2 + 1] = (rawRight * Short.MAX_VALUE).toInt().coerceIn(-32767, 32767).toShort()
                        continue
                    }

                    when (program) {
                        SpatialFrequencyProgram.PINK_NOISE_SLEEP -> {
                            // Seven filter stages with different decay rates weight white noise
                            // toward low frequencies; the sum is scaled by 0.11.
                            pinkLeftB0 = 0.99886 * pinkLeftB0 + whiteLeft * 0.0555179
                            pinkLeftB1 = 0.99332 * pinkLeftB1 + whiteLeft * 0.0750759
                            pinkLeftB2 = 0.96900 * pinkLeftB2 + whiteLeft * 0.1538520
                            pinkLeftB3 = 0.86650 * pinkLeftB3 + whiteLeft * 0.3104856
                            pinkLeftB4 = 0.55000 * pinkLeftB4 + whiteLeft * 0.5329522
                            pinkLeftB5 = -0.7616 * pinkLeftB5 - whiteLeft * 0.0168980
                            rawLeft = pinkLeftB0 + pinkLeftB1 + pinkLeftB2 + pinkLeftB3 + pinkLeftB4 + pinkLeftB5 + pinkLeftB6 + whiteLeft * 0.5362
                            rawLeft *= 0.11
                            // B6 is updated after the sum, so it adds the previous sample's term.
                            pinkLeftB6 = whiteLeft * 0.115926

                            pinkRightB0 = 0.99886 * pinkRightB0 + whiteRight * 0.0555179
                            pinkRightB1 = 0.99332 * pinkRightB1 + whiteRight * 0.0750759
                            pinkRightB2 = 0.96900 * pinkRightB2 + whiteRight * 0.1538520
                            pinkRightB3 = 0.86650 * pinkRightB3 + whiteRight * 0.3104856
                            pinkRightB4 = 0.55000 * pinkRightB4 + whiteRight * 0.5329522
                            pinkRightB5 = -0.7616 * pinkRightB5 - whiteRight * 0.0168980
                            rawRight = pinkRightB0 + pinkRightB1 + pinkRightB2 + pinkRightB3 + pinkRightB4 + pinkRightB5 + pinkRightB6 + whiteRight * 0.5362
                            rawRight *= 0.11
                            pinkRightB6 = whiteRight * 0.115926

                            // breathMod runs 0.8..1.0 and is then scaled again by 0.55.
                            val breathMod = 0.9 + sin(phaseBreath) * 0.1
                            rawLeft *= breathMod * 0.55
                            rawRight *= breathMod * 0.55
                        }

                        SpatialFrequencyProgram.BROWN_NOISE_DEEP -> {
                            // Brown noise boosted by 1.95 and modulated between 0.72 and 1.0.
                            val deepBreath = 0.86 + sin(phaseBreath) * 0.14
                            rawLeft = brownLeft * deepBreath * 1.95
                            rawRight = brownRight * deepBreath * 1.95
                        }

                        SpatialFrequencyProgram.HARMONIC_TIDE_SLEEP -> {
                            // Bulut katmanları: birbirinden kaymış dalga yeniden görünürlüğü
                            phaseSwellA = (phaseSwellA + twoPi / 38.0 * dtSec) % twoPi
                            // Four slow swells with periods of 38, 57, 79 and 103 s, so their
                            // combined shape takes a long time to repeat.
                            phaseSwellB = (phaseSwellB + twoPi / 57.0 * dtSec) % twoPi
                            phaseSwellC = (phaseSwellC + twoPi / 79.0 * dtSec) % twoPi
                            phaseSwellD = (phaseSwellD + twoPi / 103.0 * dtSec) % twoPi
                            val cloudSwell = 0.5 + 0.5 * sin(phaseSwellA)
                            val cloudHint = 0.5 + 0.5 * sin(phaseSwellB + 1.1)
                            val cloudDrift = 0.5 + 0.5 * sin(phaseSwellC + 2.3)
                            val vaporWander = 0.5 + 0.5 * sin(phaseSwellD + 0.6)

                            // Left and right fundamentals sit half a beat below and above the
                            // carrier. Example: a 52 Hz carrier with a 0.5 Hz beat gives 51.75 and
                            // 52.25 Hz, 0.5 Hz apart.
                            val detune = beatHz * 0.5
                            phaseFundLeft = (phaseFundLeft + (carrierHz - detune) * twoPi * dtSec) % twoPi
                            phaseFundRight = (phaseFundRight + (carrierHz + detune) * twoPi * dtSec) % twoPi
                            // The fifth at 1.5× carrier and the ninth at 2.25× are shared by both
                            // sides; the right side uses cos of the fifth and an offset ninth to
                            // differ from the left.
                            phaseFifth = (phaseFifth + carrierHz * 1.5 * twoPi * dtSec) % twoPi
                            phaseOctLeft = (phaseOctLeft + (carrierHz * 2.0 - detune * 0.4) * twoPi * dtSec) % twoPi
                            phaseOctRight = (phaseOctRight + (carrierHz * 2.0 + detune * 0.4) * twoPi * dtSec) % twoPi
                            phaseNinth = (phaseNinth + carrierHz * 2.25 * twoPi * dtSec) % twoPi

                            // Layer weights follow the swells; the root, for example, moves
                            // between 0.36 and 0.60.
                            val wRoot = 0.36 + 0.24 * cloudSwell
                            val wOct = 0.28 + 0.20 * (0.65 * cloudSwell + 0.35 * cloudDrift)
                            val wFifth = 0.18 + 0.22 * cloudHint
                            val wNinth = 0.10 + 0.14 * (cloudHint * (1.0 - 0.35 * cloudSwell))

                            val voiceLeft = sin(phaseFundLeft) * wRoot +
                                sin(phaseOctLeft) * wOct +
                                sin(phaseFifth) * wFifth +
                                sin(phaseNinth) * wNinth
                            val voiceRight = sin(phaseFundRight) * wRoot +
                                sin(phaseOctRight) * wOct +
                                cos(phaseFifth) * wFifth +
                                sin(phaseNinth + 0.42) * wNinth

                            // Sweeping low-pass over the harmonic cloud
                            val cloudPassHz = 210.0 + 220.0 * cloudDrift
                            // The cutoff sweeps 210..430 Hz with cloudDrift.
                            val cloudPassAlpha = dtSec / (1.0 / (twoPi * cloudPassHz) + dtSec)
                            // In this program the lpNoise state serves as the cloud filter.
                            lpNoiseLeft += (voiceLeft - lpNoiseLeft) * cloudPassAlpha
                            lpNoiseRight += (voiceRight - lpNoiseRight) * cloudPassAlpha

                            val airLeft = brownLeft * 0.7
                            val airRight = brownRight * 0.7
                            // The right side uses 1 - vaporWander, so the two sides swell in
                            // opposition, each within 0.62..1.0.
                            val masterSwellLeft = 0.62 + 0.38 * (0.55 * cloudSwell + 0.45 * vaporWander)
                            val masterSwellRight = 0.62 + 0.38 * (0.55 * cloudSwell + 0.45 * (1.0 - vaporWander))

                            rawLeft = (lpNoiseLeft * 0.82 + airLeft * 0.2) * masterSwellLeft
                            rawRight = (lpNoiseRight * 0.82 + airRight * 0.2) * masterSwellRight
                        }

                        else -> {
                            // Drone used by every other program: a detuned fundamental and octave,
                            // a fifth and a third harmonic over low-passed brown noise.
                            val detune = beatHz * 0.5
                            phaseFundLeft = (phaseFundLeft + (carrierHz - detune) * twoPi * dtSec) % twoPi
                            phaseFundRight = (phaseFundRight + (carrierHz + detune) * twoPi * dtSec) % twoPi
                            phaseOctLeft = (phaseOctLeft + (carrierHz * 2.0 - detune * 0.35) * twoPi * dtSec) % twoPi
                            phaseOctRight = (phaseOctRight + (carrierHz * 2.0 + detune * 0.35) * twoPi * dtSec) % twoPi
                            phaseFifth = (phaseFifth + carrierHz * 1.5 * twoPi * dtSec) % twoPi
                            phaseThird = (phaseThird + carrierHz * 3.0 * twoPi * dtSec) % twoPi
                            // The 18 s tide moves the fifth's weight between 0.16 and 0.24.
                            phaseSlowWave = (phaseSlowWave + twoPi / 18.0 * dtSec) % twoPi
                            val slowTide = 0.5 + 0.5 * sin(phaseSlowWave)
                            val fifthLayer = 0.16 + 0.08 * slowTide

                            val droneLeft = sin(phaseFundLeft) * 0.46 +
                                sin(phaseOctLeft) * 0.42 +
                                sin(phaseFifth) * fifthLayer +
                                sin(phaseThird) * 0.10
                            val droneRight = sin(phaseFundRight) * 0.46 +
                                sin(phaseOctRight) * 0.42 +
                                cos(phaseFifth) * fifthLayer +
                                sin(phaseThird + 0.25) * 0.10

                            // The noise cutoff follows the orbit, between 115 and 170 Hz.
                            val noiseFc = 115.0 + 55.0 * kulakArkaBack
                            val noiseAlpha = dtSec / (1.0 / (twoPi * noiseFc) + dtSec)
                            lpNoiseLeft += (brownLeft * 3.2 - lpNoiseLeft) * noiseAlpha
                            lpNoiseRight += (brownRight * 3.2 - lpNoiseRight) * noiseAlpha
                            val surfWash = 0.72 + 0.28 * sin(phaseBreath - 0.5)

                            rawLeft = (droneLeft * 0.76 + lpNoiseLeft * 0.40 * surfWash) * respiration
                            rawRight = (droneRight * 0.76 + lpNoiseRight * 0.40 * surfWash) * respiration
                        }
                    }

                    // Warm cloud smoothing (4-pole low-pass)
                    var warmL = rawLeft
                    var warmR = rawRight
                    // Four cascaded one-pole filters at warmAlpha give a steeper roll-off above
                    // the program's warmth frequency.
                    for (stage in 0 until 4) {
                        warmStageLeft[stage] += (warmL - warmStageLeft[stage]) * warmAlpha
                        warmStageRight[stage] += (warmR - warmStageRight[stage]) * warmAlpha
                        warmL = warmStageLeft[stage]
                        warmR = warmStageRight[stage]
                    }
                    rawLeft = warmL
                    rawRight = warmR

                    // Orbit pan of ±0.44 with constant-power gains. Example: pan 0.44 gives left
                    // √0.28 ≈ 0.53 and right √0.72 ≈ 0.85.
                    val pan = sin(phaseOrbit) * 0.44
                    val leftGain = sqrt((1.0 - pan) * 0.5)
                    val rightGain = sqrt((1.0 + pan) * 0.5)

                    // The duck is applied here; custom presets apply it in their own branch.
                    var spatialLeft = rawLeft * leftGain * currentDuck
                    var spatialRight = rawRight * rightGain * currentDuck

                    // A 64-sample ring per channel. The side away from the pan is read up to 9
                    // samples late (0.44 × 22 = 9.68, truncated), about 0.2 ms.
                    delayLineLeft[delayIndex] = spatialLeft
                    delayLineRight[delayIndex] = spatialRight
                    val delaySampLeft = (max(0.0, pan) * 22.0).toInt()
                    val delaySampRight = (max(0.0, -pan) * 22.0).toInt()
                    // Adding delaySize keeps the index non-negative before the modulo.
                    val idxLeft = (delayIndex - delaySampLeft + delaySize) % delaySize
                    val idxRight = (delayIndex - delaySampRight + delaySize) % delaySize
                    // Mixes in 12% of the other channel, and the level dips by up to 8% as
                    // kulakArkaBack falls to 0.
                    spatialLeft = (delayLineLeft[idxLeft] * 0.88 + delayLineRight[idxRight] * 0.12) * (1.0 - (1.0 - kulakArkaBack) * 0.08)
                    spatialRight = (delayLineRight[idxRight] * 0.88 + delayLineLeft[idxLeft] * 0.12) * (1.0 - (1.0 - kulakArkaBack) * 0.08)
                    delayIndex = (delayIndex + 1) % delaySize

                    // Soft clip with a drive of 1.18 times the smoothed gain.
                    spatialLeft = Math.tanh(spatialLeft * currentGain * 1.18)
                    spatialRight = Math.tanh(spatialRight * currentGain * 1.18)

                    sumSq += (spatialLeft * spatialLeft + spatialRight * spatialRight) * 0.5
                    pcmBuf[f * 2] = (spatialLeft * Short.MAX_VALUE).toInt().coerceIn(-32767, 32767).toShort()
                    pcmBuf[f * 2 + 1] = (spatialRight * Short.MAX_VALUE).toInt().coerceIn(-32767, 32767).toShort()
                }

                // RMS over the whole buffer, published for the UI.
                val rms = sqrt(sumSq / bufferFrames)
                _lastDspRms.value = rms
                // Seconds of audio written drive the log throttle: every second for the first
                // five, then every 30th second.
                framesWrittenTotal += bufferFrames.toLong()
                val secondNow = framesWrittenTotal / sampleRate
                if (secondNow > lastLoggedSecond && (secondNow <= 5L || secondNow % 30L == 0L)) {
                    lastLoggedSecond = secondNow
                    Log.i(TAG, "DSP active: prog=${program.rawValue} playState=${track.playState} rms=${"%.4f".format(rms)} gain=${"%.3f".format(currentGain)}")
                }
                // Write to AudioTrack — blocking call paces our loop to hardware speed
                if (dspThreadRunning) {
                    // The blocking write paces the loop to playback speed; it is skipped once stop
                    // has been requested, so shutdown does not wait for one more buffer.
                    track.write(pcmBuf, 0, pcmBuf.size, AudioTrack.WRITE_BLOCKING)
                }
            }

            // After the loop exits, the thread stops and releases its own track and clears
            // audioTrack.
            runCatching {
                track.stop()
                track.release()
            }
            audioTrack = null
        }, "Uykucu-DSP-Thread")

        dspThread?.start()
    }

    /**
     * Clears the flag and waits up to 500 ms; the loop exits after its current buffer and write.
     * If the wait times out, the thread still finishes and releases the track by itself.
     */
    private fun stopDspThread() {
        dspThreadRunning = false
        runCatching { dspThread?.join(500L) }
        dspThread = null
    }

    // Carrier and beat frequencies for each program
    private fun currentFrequencies(prog: SpatialFrequencyProgram): Pair<Double, Double> {
        // Maps each program to a carrier and beat in Hz.
        return when (prog) {
            SpatialFrequencyProgram.CIRCADIAN_AUTO -> {
                // CIRCADIAN_AUTO follows the local hour: 22:00–03:59 gives 52 Hz with a 0.5 Hz
                // beat, 04:00–07:59 gives 56 / 0.7, and every other hour 58 / 0.85.
                val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                when {
                    hour >= 22 || hour < 4 -> 52.0 to 0.5
                    hour in 4..7 -> 56.0 to 0.7
                    else -> 58.0 to 0.85
                }
            }
            // The other programs are fixed pairs; PINK_NOISE_SLEEP, for example, plays 60 Hz with a
            // 0.45 Hz beat.
            SpatialFrequencyProgram.HARMONIC_TIDE_SLEEP -> 54.0 to 0.1
            SpatialFrequencyProgram.DEEP_DELTA -> 52.0 to 0.5
            SpatialFrequencyProgram.PINK_NOISE_SLEEP -> 60.0 to 0.45
            SpatialFrequencyProgram.BROWN_NOISE_DEEP -> 50.0 to 0.35
            SpatialFrequencyProgram.NATURAL_432 -> 54.0 to 0.4
        }
    }
}
