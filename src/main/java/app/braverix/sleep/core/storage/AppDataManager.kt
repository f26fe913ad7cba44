/*
 * Keeps the app's persisted state in one process-wide instance. Each kind of data is read from
 * SharedPreferences once, at construction, into a MutableStateFlow that the UI can observe. Every
 * mutator builds a new immutable value, publishes it to its flow first, and then writes it back
 * asynchronously with apply(). Profile, settings, sessions and presets are stored as JSON strings,
 * completed track ids as a string set, and motion records as one JSON file per session id under
 * filesDir/motion. init must run before get, and every settings change is also pushed to L10n.
 */
package app.braverix.sleep.core.storage

import android.content.Context
import android.content.SharedPreferences
import app.braverix.sleep.core.localization.AppLanguage
import app.braverix.sleep.core.localization.L10n
import app.braverix.sleep.core.models.AppSettings
import app.braverix.sleep.core.models.CustomFrequencyPreset
import app.braverix.sleep.core.models.MotionRecord
import app.braverix.sleep.core.models.SessionRecord
import app.braverix.sleep.core.models.UserProfile
import app.braverix.sleep.ui.theme.AppAccentColor
import app.braverix.sleep.ui.theme.AppThemeMode
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Handles all persisted application data:
 * – User profile
 * – App settings (theme, language)
 * – Sleep sessions
 * – Guided track progress
 * – Custom frequency presets
 */
class AppDataManager private constructor(context: Context) {

    companion object {
        private const val PREFS_KEY = "uykucu_prefs_v1"
        private const val KEY_PROFILE = "user_profile"
        private const val KEY_SETTINGS = "app_settings"
        private const val KEY_SESSIONS = "sleep_sessions"
        private const val KEY_COMPLETED_GUIDED = "completed_guided_ids"
        private const val KEY_CUSTOM_FREQ = "custom_frequencies"

        /**
         * Volatile makes a published instance visible to all threads, so the unlocked first check
         * in init can be trusted.
         */
        @Volatile
        private var instance: AppDataManager? = null

        /**
         * Uses double-checked locking. The second null check inside synchronized ensures that two
         * threads racing here still create only one instance.
         */
        fun init(context: Context): AppDataManager {
            return instance ?: synchronized(this) {
                instance ?: AppDataManager(context).also { instance = it }
            }
        }

        /**
         * Throws rather than creating an instance, because building one needs a Context that only
         * init receives.
         */
        fun get(): AppDataManager {
            return instance
                ?: throw IllegalStateException("AppDataManager.init(context) must be called first.")
        }
    }

    /**
     * Only the application context is kept, so the long-lived singleton does not hold on to
     * whatever context the caller passed in.
     */
    private val appContext = context.applicationContext
    private val prefs: SharedPreferences =
        appContext.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE)

    /**
     * Created at construction so later reads and writes can assume the directory exists. mkdirs
     * returning false when the directory already exists is ignored.
     */
    private val motionDir = File(appContext.filesDir, "motion").also { it.mkdirs() }

    /**
     * With ignoreUnknownKeys, stored JSON that has fields the model classes don't declare still
     * decodes. encodeDefaults writes default-valued fields as well.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    /**
     * Property initializers run in declaration order, so prefs and json must stay declared above
     * these load calls.
     */
    private val _profile = MutableStateFlow(loadProfile())
    val profile: StateFlow<UserProfile> = _profile.asStateFlow()

    private val _settings = MutableStateFlow(loadSettings())
    val settings: StateFlow<AppSettings> = _settings.asStateFlow()

    private val _sessions = MutableStateFlow(loadSessions())
    val sessions: StateFlow<List<SessionRecord>> = _sessions.asStateFlow()

    private val _completedGuidedIds = MutableStateFlow(loadCompletedGuidedIds())
    val completedGuidedIds: StateFlow<Set<String>> = _completedGuidedIds.asStateFlow()

    private val _customFrequencies = MutableStateFlow(loadCustomFrequencies())
    val customFrequencies: StateFlow<List<CustomFrequencyPreset>> = _customFrequencies.asStateFlow()

    /**
     * This init block runs after the _settings initializer, so the stored language is already
     * loaded here.
     */
    init {
        // Initialize L10n synchronously
        L10n.currentLanguage = _settings.value.language
    }

    /**
     * A missing key and undecodable JSON both yield a default profile, and the bad value is
     * overwritten on the next update.
     */
    private fun loadProfile(): UserProfile {
        val raw = prefs.getString(KEY_PROFILE, null) ?: return UserProfile()
        return runCatching { json.decodeFromString<UserProfile>(raw) }.getOrDefault(UserProfile())
    }

    private fun loadSettings(): AppSettings {
        val raw = prefs.getString(KEY_SETTINGS, null) ?: return AppSettings()
        return runCatching { json.decodeFromString<AppSettings>(raw) }.getOrDefault(AppSettings())
    }

    /**
     * Sessions are sorted newest first by startedAtMillis, but only at load time. Later inserts in
     * recordSession simply go to the front.
     */
    private fun loadSessions(): List<SessionRecord> {
        val raw = prefs.getString(KEY_SESSIONS, null) ?: return emptyList()
        val list = runCatching { json.decodeFromString<List<SessionRecord>>(raw) }.getOrDefault(emptyList())
        return list.sortedByDescending { it.startedAtMillis }
    }

    /**
     * The set is copied because SharedPreferences requires callers not to modify the set it
     * returns.
     */
    private fun loadCompletedGuidedIds(): Set<String> {
        return prefs.getStringSet(KEY_COMPLETED_GUIDED, emptySet())?.toSet() ?: emptySet()
    }

    private fun loadCustomFrequencies(): List<CustomFrequencyPreset> {
        val raw = prefs.getString(KEY_CUSTOM_FREQ, null) ?: return emptyList()
        return runCatching { json.decodeFromString<List<CustomFrequencyPreset>>(raw) }.getOrDefault(emptyList())
    }

    /**
     * The name is trimmed and the age is clamped to 5..110, so 130 becomes 110 and 2 becomes 5.
     * The onboarding flag keeps its current value unless the caller passes one.
     */
    fun updateProfile(name: String, age: Int, completedOnboarding: Boolean = _profile.value.hasCompletedOnboarding) {
        val updated = UserProfile(name = name.trim(), age = age.coerceIn(5, 110), hasCompletedOnboarding = completedOnboarding)
        _profile.value = updated
        prefs.edit().putString(KEY_PROFILE, json.encodeToString(updated)).apply()
    }

    /**
     * The transform receives the current settings and returns the replacement. The language is
     * re-applied to L10n on every call, even when it did not change.
     */
    fun updateSettings(transform: (AppSettings) -> AppSettings) {
        val updated = transform(_settings.value)
        _settings.value = updated
        L10n.currentLanguage = updated.language
        prefs.edit().putString(KEY_SETTINGS, json.encodeToString(updated)).apply()
    }

    fun updateTheme(theme: AppThemeMode) = updateSettings { it.copy(appTheme = theme) }

    fun updateAccent(accent: AppAccentColor) = updateSettings { it.copy(accentColor = accent) }

    fun updateLanguage(language: AppLanguage) = updateSettings { it.copy(language = language) }

    /**
     * The new record is placed first and any earlier entry with the same id is dropped, so saving
     * a session again replaces it instead of duplicating it.
     */
    fun recordSession(record: SessionRecord) {
        val list = listOf(record) + _sessions.value.filterNot { it.id == record.id }
        _sessions.value = list
        prefs.edit().putString(KEY_SESSIONS, json.encodeToString(list)).apply()
    }

    /**
     * An id that matches no session leaves the list unchanged, but it is still written back.
     */
    fun updateSessionEvaluation(sessionId: String, evaluation: String, ratingScore: Int) {
        val updated = _sessions.value.map { session ->
            if (session.id == sessionId) session.copy(evaluation = evaluation, ratingScore = ratingScore)
            else session
        }
        _sessions.value = updated
        prefs.edit().putString(KEY_SESSIONS, json.encodeToString(updated)).apply()
    }

    /**
     * Also removes this session's motion file. If no such file exists, delete just returns false.
     */
    fun deleteSession(sessionId: String) {
        val updated = _sessions.value.filterNot { it.id == sessionId }
        _sessions.value = updated
        prefs.edit().putString(KEY_SESSIONS, json.encodeToString(updated)).apply()
        File(motionDir, "$sessionId.json").delete()
    }

    /**
     * The id "none" is never recorded. Adding an id that is already in the set leaves the set
     * unchanged.
     */
    fun markGuidedTrackCompleted(trackId: String) {
        if (trackId == "none") return
        val next = _completedGuidedIds.value + trackId
        _completedGuidedIds.value = next
        prefs.edit().putStringSet(KEY_COMPLETED_GUIDED, next).apply()
    }

    fun isGuidedTrackCompleted(trackId: String): Boolean {
        return _completedGuidedIds.value.contains(trackId)
    }

    /**
     * An existing id is replaced in place and keeps its position. A new preset is put at the front
     * of the list.
     */
    fun saveCustomFrequency(preset: CustomFrequencyPreset) {
        val existingIdx = _customFrequencies.value.indexOfFirst { it.id == preset.id }
        val updated = if (existingIdx >= 0) {
            _customFrequencies.value.toMutableList().also { it[existingIdx] = preset }
        } else {
            listOf(preset) + _customFrequencies.value
        }
        _customFrequencies.value = updated
        prefs.edit().putString(KEY_CUSTOM_FREQ, json.encodeToString(updated)).apply()
    }

    fun deleteCustomFrequency(id: String) {
        val updated = _customFrequencies.value.filterNot { it.id == id }
        _customFrequencies.value = updated
        prefs.edit().putString(KEY_CUSTOM_FREQ, json.encodeToString(updated)).apply()
    }

    /**
     * Any failure while writing the file is caught here, and the session flags below are updated
     * either way. hasMotionData is true only for a non-empty record.
     */
    fun saveMotionRecord(record: MotionRecord) {
        runCatching {
            val file = File(motionDir, "${record.sessionId}.json")
            file.writeText(json.encodeToString(record))
        }
        val updatedSessions = _sessions.value.map { session ->
            if (session.id == record.sessionId) {
                session.copy(hasMotionData = !record.isEmpty, motionTurnCount = record.turnCount)
            } else {
                session
            }
        }
        _sessions.value = updatedSessions
        prefs.edit().putString(KEY_SESSIONS, json.encodeToString(updatedSessions)).apply()
    }

    /**
     * Returns null both when no file exists and when its contents fail to decode.
     */
    fun loadMotionRecord(sessionId: String): MotionRecord? {
        val file = File(motionDir, "$sessionId.json")
        if (!file.exists()) return null
        return runCatching { json.decodeFromString<MotionRecord>(file.readText()) }.getOrNull()
    }

    /**
     * listFiles returns null when the directory can't be listed. Files that fail to decode are
     * skipped, and the rest are sorted newest first.
     */
    fun loadAllMotionRecords(): List<MotionRecord> {
        val files = motionDir.listFiles { f -> f.extension == "json" } ?: return emptyList()
        return files.mapNotNull { file ->
            runCatching { json.decodeFromString<MotionRecord>(file.readText()) }.getOrNull()
        }.sortedByDescending { it.startedAtMillis }
    }

    /**
     * Empties the motion directory and the session list but leaves the profile, settings, presets
     * and completed tracks alone.
     */
    fun clearSessionsAndMotion() {
        _sessions.value = emptyList()
        prefs.edit().remove(KEY_SESSIONS).apply()
        motionDir.listFiles()?.forEach { it.delete() }
    }

    /**
     * clear removes every key in this preferences file. Because updateSettings is bypassed, L10n
     * is reset directly to SYSTEM here.
     */
    fun factoryReset() {
        prefs.edit().clear().apply()
        motionDir.listFiles()?.forEach { it.delete() }
        _profile.value = UserProfile()
        _settings.value = AppSettings()
        _sessions.value = emptyList()
        _completedGuidedIds.value = emptySet()
        _customFrequencies.value = emptyList()
        L10n.currentLanguage = AppLanguage.SYSTEM
    }
}
