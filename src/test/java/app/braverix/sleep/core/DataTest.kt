/*
 * Checks what AppDataManager stores. Each test builds it with init. The persistence test then
 * forgets the singletons and builds a new instance over the same preferences and files to read
 * everything back. Other tests cover replacing and deleting sessions, language changes reaching
 * L10n, factory reset, the palette each theme gives, and how L10n follows the default locale.
 */
package app.braverix.sleep.core

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.braverix.sleep.FreshApp
import app.braverix.sleep.core.localization.AppLanguage
import app.braverix.sleep.core.localization.L10n
import app.braverix.sleep.core.models.CustomFrequencyPreset
import app.braverix.sleep.core.models.FrequencyChannel
import app.braverix.sleep.core.models.MotionRecord
import app.braverix.sleep.core.models.SessionRecord
import app.braverix.sleep.core.storage.AppDataManager
import app.braverix.sleep.ui.theme.AppAccentColor
import app.braverix.sleep.ui.theme.AppThemeMode
import app.braverix.sleep.ui.theme.buildPalette
import java.io.File
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DataTest {
    @get:Rule val fresh = FreshApp()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * The fields are positional, in the order MotionTest passes by name: turnCount 2, eventCount
     * 3, lightCount 1, restlessCount 1, longestStillSeconds 30.0. The turnCount and eventCount are
     * the values the assertions read back.
     */
    private fun motion(sessionId: String) = MotionRecord(sessionId, 0, 60_000, 2, 3, 1, 1, 30.0, emptyList(),
        listOf(app.braverix.sleep.core.models.MotionEvent(timestampMillis = 0, kind = app.braverix.sleep.core.models.MotionEventKind.LIGHT_MOVEMENT)))

    @Test
    fun everythingStoredSurvivesANewInstanceOverTheSamePreferences() {
        val data = AppDataManager.init(context)
        // The name comes back trimmed to "Ada", and the age 130 comes back as 110.
        data.updateProfile("  Ada  ", 130, completedOnboarding = true)
        data.updateTheme(AppThemeMode.FOREST_MOSS)
        data.updateAccent(AppAccentColor.OCEAN)
        data.recordSession(SessionRecord(id = "a", startedAtMillis = 1_000))
        data.saveCustomFrequency(CustomFrequencyPreset(title = "Mix", channels = listOf(FrequencyChannel(name = "L", frequencyHz = 100.0))))
        data.markGuidedTrackCompleted("med_zihin_susturma")
        // Only the first id comes back: the stored set ends up as just "med_zihin_susturma".
        data.markGuidedTrackCompleted("none")
        // Saved after the session was recorded, yet the reloaded session carries hasMotionData and
        // the record's turnCount of 2.
        data.saveMotionRecord(motion("a"))

        FreshApp.forgetSingletons()
        val again = AppDataManager.init(context)
        assertEquals("Ada", again.profile.value.name)
        assertEquals(110, again.profile.value.age)
        assertTrue(again.profile.value.hasCompletedOnboarding)
        assertEquals(AppThemeMode.FOREST_MOSS, again.settings.value.appTheme)
        assertEquals(AppAccentColor.OCEAN, again.settings.value.accentColor)
        assertEquals("Mix", again.customFrequencies.value.single().title)
        assertEquals(setOf("med_zihin_susturma"), again.completedGuidedIds.value)
        val session = again.sessions.value.single()
        assertTrue(session.hasMotionData)
        assertEquals(2, session.motionTurnCount)
        assertEquals(3, again.loadMotionRecord("a")!!.eventCount)
    }

    @Test
    fun recordSessionReplacesByIdAndDeleteRemovesTheMotionFile() {
        val data = AppDataManager.init(context)
        data.recordSession(SessionRecord(id = "a", completedDurationMinutes = 10))
        data.recordSession(SessionRecord(id = "b"))
        // Same id again: the entry is replaced in place, so "a" stays first and now holds 20
        // minutes.
        data.recordSession(SessionRecord(id = "a", completedDurationMinutes = 20))
        assertEquals(listOf("a", "b"), data.sessions.value.map { it.id })
        assertEquals(20, data.sessions.value.first().completedDurationMinutes)

        data.saveMotionRecord(motion("a"))
        // Motion records are stored as JSON under filesDir/motion, one file per session, named by
        // the session id.
        val file = File(context.filesDir, "motion/a.json")
        assertTrue(file.exists())
        data.deleteSession("a")
        assertFalse(file.exists())
        assertEquals(listOf("b"), data.sessions.value.map { it.id })
    }

    @Test
    fun languageChangesReachL10nAndFactoryResetClearsAllAndResetsTheLanguage() {
        val data = AppDataManager.init(context)
        data.updateLanguage(AppLanguage.TURKISH)
        // L10n.t returns its first argument under Turkish and its second under English.
        assertEquals("Uyku", L10n.t("Uyku", "Sleep"))
        data.updateLanguage(AppLanguage.ENGLISH)
        assertEquals("Sleep", L10n.t("Uyku", "Sleep"))
        data.updateProfile("Ada", 30, completedOnboarding = true)
        data.recordSession(SessionRecord(id = "a"))
        data.saveMotionRecord(motion("a"))
        data.saveCustomFrequency(CustomFrequencyPreset(title = "Mix", channels = emptyList()))

        // Reset puts L10n back on SYSTEM at once and clears the profile, sessions, mixes and
        // motion files. The stored settings, reloaded after forgetting the singletons, also hold
        // SYSTEM.
        data.factoryReset()
        assertEquals(AppLanguage.SYSTEM, L10n.currentLanguage)
        assertFalse(data.profile.value.hasCompletedOnboarding)
        assertTrue(data.sessions.value.isEmpty() && data.customFrequencies.value.isEmpty())
        assertNull(data.loadMotionRecord("a"))
        FreshApp.forgetSingletons()
        assertEquals(AppLanguage.SYSTEM, AppDataManager.init(context).settings.value.language)
        assertTrue(AppDataManager.get().sessions.value.isEmpty())
    }

    @Test
    fun onlyWarmLinenGivesTheLightPalette() {
        // For every theme, only WARM_LINEN is light. The palette's gold takes the accent's
        // lightPrimary on that theme and darkPrimary on every other.
        AppThemeMode.entries.forEach { theme ->
            val palette = buildPalette(theme, AppAccentColor.GOLD)
            assertEquals(theme != AppThemeMode.WARM_LINEN, palette.isDark())
            assertEquals(if (theme == AppThemeMode.WARM_LINEN) AppAccentColor.GOLD.lightPrimary else AppAccentColor.GOLD.darkPrimary, palette.gold)
        }
        assertTrue(buildPalette(AppThemeMode.AMOLED_BLACK, AppAccentColor.SAGE).isAmoled())
    }

    @Test
    fun systemLanguageFollowsTheDefaultLocaleAndAChosenOneOverridesIt() {
        val saved = Locale.getDefault()
        try {
            Locale.setDefault(Locale("tr", "TR"))
            // Under SYSTEM, L10n.isTurkish follows the default locale. An explicit language
            // overrides it: TURKISH gives tr-TR and ENGLISH gives Locale.ENGLISH, whatever the
            // default is.
            assertTrue(L10n.isTurkish)
            assertEquals("Sistem Dili", AppLanguage.SYSTEM.displayName())
            L10n.currentLanguage = AppLanguage.ENGLISH
            assertEquals("Night Gold", AppAccentColor.GOLD.title())
            assertEquals(Locale.ENGLISH, L10n.activeLocale)
            Locale.setDefault(Locale.GERMANY)
            L10n.currentLanguage = AppLanguage.SYSTEM
            assertFalse(L10n.isTurkish)
            L10n.currentLanguage = AppLanguage.TURKISH
            assertEquals(Locale("tr", "TR"), L10n.activeLocale)
        } finally {
            Locale.setDefault(saved)
        }
    }
}
