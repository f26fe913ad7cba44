/*
 * Checks the SleepAnalytics streak, daily summary, score and insight functions against a fixed
 * now, a Wednesday at 12:00 local time. at builds a time a given number of calendar days back, at
 * a given clock time. session wraps a start time into a SessionRecord that by default lasts 420
 * minutes, is unrated and completed naturally. The streak, summary and insight functions take now
 * as an argument, so their results don't depend on the real clock.
 */
package app.braverix.sleep.core

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.braverix.sleep.FreshApp
import app.braverix.sleep.core.models.MotionRecord
import app.braverix.sleep.core.models.SessionRecord
import app.braverix.sleep.core.sleep.SleepAnalytics
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "en")
class SleepAnalyticsTest {
    @get:Rule val fresh = FreshApp()

    // Wednesday 10 June 2026, 12:00 local time.
    private val now = Calendar.getInstance().apply { set(2026, Calendar.JUNE, 10, 12, 0, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis

    private fun at(daysBack: Int, hour: Int, minute: Int = 0, second: Int = 0) = Calendar.getInstance().apply {
        timeInMillis = now
        // Milliseconds stay 0 from now, so at(0, 0) is exactly local midnight today, where
        // days.last() must start.
        add(Calendar.DAY_OF_YEAR, -daysBack)
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, second)
    }.timeInMillis

    private fun session(start: Long, minutes: Int = 420, rating: Int? = null, natural: Boolean = true, id: String = "s$start") =
        SessionRecord(id = id, startedAtMillis = start, completedDurationMinutes = minutes, ratingScore = rating, completedNaturally = natural)

    @Test
    fun streakCountsConsecutiveDaysEndingTodayOrYesterdayAndStopsAtAGap() {
        val threeDays = listOf(session(at(0, 1)), session(at(1, 23)), session(at(2, 22)))
        // Today at 01:00, yesterday at 23:00 and two days back make three consecutive days
        // counting today.
        assertEquals(3, SleepAnalytics.streakDays(threeDays, now))
        // Nothing yet today: the streak ends yesterday; a gap two days back cuts it.
        assertEquals(1, SleepAnalytics.streakDays(listOf(session(at(1, 23)), session(at(3, 23))), now))
        // The latest session, two days back, is neither today nor yesterday, so the streak is 0.
        assertEquals(0, SleepAnalytics.streakDays(listOf(session(at(2, 23))), now))
    }

    @Test
    fun dailySummariesBucketByLocalMidnightOldestFirst() {
        val sessions = listOf(
            session(at(1, 23, 59, 59), minutes = 100, rating = 4),
            session(at(0, 0, 0, 0), minutes = 50, rating = 2),
            session(at(0, 3), minutes = 30),
            session(at(7, 23), minutes = 999),
        )
        // Seven buckets run from six days back to today, and each session goes into the day its
        // start falls in. The session seven days back lies outside the window.
        val days = SleepAnalytics.dailySummaries(sessions, 7, now)
        assertEquals(7, days.size)
        assertEquals(at(6, 0), days.first().dayStartMillis)
        assertEquals(at(0, 0), days.last().dayStartMillis)
        // Today holds the midnight and 03:00 sessions, 50 + 30 = 80 minutes. The average rating of
        // 2.0 counts only the rated one, and the 23:59:59 session stays in yesterday, days[5].
        assertEquals(80, days.last().totalMinutes)
        assertEquals(2, days.last().sessionCount)
        assertEquals(2.0, days.last().averageRating!!, 0.0)
        assertEquals(100, days[5].totalMinutes)
        assertEquals(0, days.take(5).sumOf { it.totalMinutes })
        assertNull(days[0].averageRating)
    }

    @Test
    fun scoreStaysWithinBoundsAndItsFactorsAddUp() {
        val history = (1..5).map { session(at(it, 23)) }
        val perfect = session(at(0, 23), minutes = 480, rating = 5)
        val restful = MotionRecord("x", 0, 8 * 3_600_000L, 4, 6, 4, 0, 3_600.0, emptyList(), emptyList())
        // A full 480 minutes against a 480-minute goal, a rating of 5, and motion with no restless
        // bursts and an hour of stillness score the full 100. The factors' earned points sum to
        // that value.
        val best = SleepAnalytics.score(perfect, 480, history + perfect, restful)
        assertEquals(100, best.value)
        assertEquals(100, best.factors.sumOf { it.max })
        assertEquals(best.value, best.factors.sumOf { it.earned })

        val poor = session(at(0, 15), minutes = 30, rating = 1, natural = false)
        val restless = MotionRecord("y", 0, 1_800_000L, 40, 40, 10, 30, 10.0, emptyList(), emptyList())
        // A 30-minute session started at 15:00, stopped by hand, rated 1 and full of movement must
        // score 10 or less and grade as Poor.
        val worst = SleepAnalytics.score(poor, 480, history + poor, restless)
        assertTrue(worst.value in 0..10)
        assertEquals("Poor", worst.grade)

        // Without motion data the session is still scored out of 100, over four factors.
        val plain = SleepAnalytics.score(perfect, 480, history + perfect, null)
        assertEquals(4, plain.factors.size)
        assertEquals(100, plain.factors.sumOf { it.max })
        assertEquals(100, plain.value)
        assertTrue(plain.factors.all { it.earned in 0..it.max })
    }

    @Test
    fun insightIsNullWithoutSessionsAndComparesTheWeekWithTheGoal() {
        assertNull(SleepAnalytics.insightText(emptyList(), 480, now))
        val short = SleepAnalytics.insightText(listOf(session(at(1, 23), minutes = 360)), 480, now)
        assertNotNull(short)
        assertTrue(short!!, short.contains("6 h 0 min") && short.contains("120 min below"))
        val old = SleepAnalytics.insightText(listOf(session(at(30, 23))), 480, now)
        assertTrue(old!!, old.startsWith("No sessions in the last 7 days"))
    }
}
