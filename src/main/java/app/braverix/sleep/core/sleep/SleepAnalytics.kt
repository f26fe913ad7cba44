/*
 * Derives the Stats tab's figures from the stored sessions: the day streak, per-day totals, a
 * 0..100 score for one session with the factors behind it, and a one-line insight. Days are
 * local calendar days of the device's time zone; every text goes through L10n.t.
 */
package app.braverix.sleep.core.sleep

import app.braverix.sleep.core.localization.L10n
import app.braverix.sleep.core.models.MotionRecord
import app.braverix.sleep.core.models.SessionRecord
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

object SleepAnalytics {

    data class ScoreFactor(val title: String, val earned: Int, val max: Int)

    data class SleepScore(val value: Int, val grade: String, val summary: String, val factors: List<ScoreFactor>)

    private fun dayStart(millis: Long): Long = Calendar.getInstance().apply {
        timeInMillis = millis
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    private fun shiftDays(dayStartMillis: Long, days: Int): Long = Calendar.getInstance().apply {
        timeInMillis = dayStartMillis
        add(Calendar.DAY_OF_YEAR, days)
    }.timeInMillis

    /**
     * Consecutive calendar days with at least one session, ending today, or yesterday when today
     * has none yet.
     */
    fun streakDays(sessions: List<SessionRecord>, now: Long = System.currentTimeMillis()): Int {
        val days = sessions.map { dayStart(it.startedAtMillis) }.toSet()
        var day = dayStart(now)
        if (day !in days) day = shiftDays(day, -1)
        var streak = 0
        while (day in days) {
            streak++
            day = shiftDays(day, -1)
        }
        return streak
    }

    /** One entry per day for the last [days] days, oldest first and today last. */
    fun dailySummaries(sessions: List<SessionRecord>, days: Int, now: Long = System.currentTimeMillis()): List<DailySleepSummary> {
        val today = dayStart(now)
        return (days - 1 downTo 0).map { back ->
            val start = shiftDays(today, -back)
            val end = shiftDays(start, 1)
            val onDay = sessions.filter { it.startedAtMillis in start until end }
            val ratings = onDay.mapNotNull { it.ratingScore }
            DailySleepSummary(
                dayStartMillis = start,
                totalMinutes = onDay.sumOf { it.completedDurationMinutes },
                sessionCount = onDay.size,
                averageRating = if (ratings.isEmpty()) null else ratings.average()
            )
        }
    }

    /**
     * Scores one session from duration against the goal, a natural end, the user's rating, the
     * regularity of its start time against the other sessions and, with motion data,
     * restlessness. The factors' maxima add up to 100 with or without motion data.
     */
    fun score(session: SessionRecord, goalMinutes: Int, sessions: List<SessionRecord>, motion: MotionRecord?): SleepScore {
        val goal = goalMinutes.coerceAtLeast(1)
        val durationShare = session.completedDurationMinutes.toDouble() / goal
        val rating = session.ratingScore?.let { (it.coerceIn(1, 5) - 1) / 4.0 } ?: 0.5

        // Start times as minutes of the day; the distance wraps around midnight (23:30 and 00:10
        // are 40 minutes apart).
        fun minuteOfDay(millis: Long) = Calendar.getInstance().apply { timeInMillis = millis }
            .let { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) }
        val mine = minuteOfDay(session.startedAtMillis)
        val others = sessions.filter { it.id != session.id }.take(14).map { minuteOfDay(it.startedAtMillis) }
        val deviation = if (others.isEmpty()) 0.0 else others.map { abs(it - mine).let { d -> min(d, 1440 - d) } }.average()
        // Up to 30 minutes off earns everything, 180 or more earns nothing.
        val regularity = 1.0 - ((deviation - 30.0) / 150.0).coerceIn(0.0, 1.0)

        val weights = if (motion != null) listOf(35, 15, 15, 15, 20) else listOf(45, 20, 15, 20)
        val factors = mutableListOf(
            factor(L10n.t("Hedefe göre süre", "Duration vs goal"), durationShare, weights[0]),
            factor(L10n.t("Doğal bitiş", "Natural finish"), if (session.completedNaturally == true) 1.0 else 0.0, weights[1]),
            factor(L10n.t("Değerlendirmen", "Your rating"), rating, weights[2]),
            factor(L10n.t("Düzenli başlangıç", "Regular bedtime"), regularity, weights[3])
        )
        if (motion != null) {
            val hours = (motion.durationSeconds / 3600.0).coerceAtLeast(0.25)
            val turnsPerHour = motion.turnCount / hours
            val restlessPerHour = motion.restlessCount / hours
            // Quiet nights keep the points: up to 4 turns and 1 restless burst an hour are free,
            // and a stillness shorter than 20 minutes costs a share.
            val calm = 1.0 - 0.4 * ((turnsPerHour - 4.0) / 16.0).coerceIn(0.0, 1.0) -
                0.4 * ((restlessPerHour - 1.0) / 5.0).coerceIn(0.0, 1.0) -
                0.2 * (1.0 - (motion.longestStillSeconds / 1200.0).coerceIn(0.0, 1.0))
            factors += factor(L10n.t("Sakinlik", "Restfulness"), calm, weights[4])
        }
        val value = factors.sumOf { it.earned }.coerceIn(0, 100)
        val grade = when {
            value >= 85 -> L10n.t("Mükemmel", "Excellent")
            value >= 70 -> L10n.t("İyi", "Good")
            value >= 50 -> L10n.t("Orta", "Fair")
            else -> L10n.t("Zayıf", "Poor")
        }
        val percent = (durationShare * 100).roundToInt()
        val summary = L10n.t(
            "${session.completedDurationMinutes} dk uyudun, hedefinin %$percent'i.",
            "You slept ${session.completedDurationMinutes} min, $percent% of your goal."
        ) + (motion?.let { L10n.t(" ${it.turnCount} kez kıpırdandın.", " You moved ${it.turnCount} times.") } ?: "")
        return SleepScore(value, grade, summary, factors)
    }

    private fun factor(title: String, fraction: Double, max: Int) =
        ScoreFactor(title, (fraction.coerceIn(0.0, 1.0) * max).roundToInt(), max)

    /** One sentence on the last seven days, or null when there are no sessions at all. */
    fun insightText(sessions: List<SessionRecord>, goalMinutes: Int, now: Long = System.currentTimeMillis()): String? {
        if (sessions.isEmpty()) return null
        val nights = dailySummaries(sessions, 7, now).filter { it.sessionCount > 0 }
        if (nights.isEmpty()) {
            return L10n.t("Son 7 günde seans yok; bu gece yeniden başla.", "No sessions in the last 7 days; start again tonight.")
        }
        val average = nights.sumOf { it.totalMinutes } / nights.size
        val clock = "${average / 60} ${L10n.t("sa", "h")} ${average % 60} ${L10n.t("dk", "min")}"
        return if (average >= goalMinutes) {
            L10n.t("Son 7 günde gece başına ortalama $clock uyudun; hedefine ulaşıyorsun.",
                "Over the last 7 days you slept $clock a night on average; you are meeting your goal.")
        } else {
            L10n.t("Son 7 günde gece başına ortalama $clock uyudun; hedefinin ${goalMinutes - average} dk altında.",
                "Over the last 7 days you slept $clock a night on average, ${goalMinutes - average} min below your goal.")
        }
    }
}
