/*
 * Per-day sleep totals, where hours turns 450 minutes into 7.5.
 */
package app.braverix.sleep.core.sleep

data class DailySleepSummary(
    val dayStartMillis: Long,
    val totalMinutes: Int,
    val sessionCount: Int,
    val averageRating: Double?
) {
    val hours: Double get() = totalMinutes / 60.0
}
