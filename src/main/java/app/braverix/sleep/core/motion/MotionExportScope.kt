/*
 * Chooses whether exports cover only movement events or every 1 Hz sample.
 */
package app.braverix.sleep.core.motion

enum class MotionExportScope {
    ACTIVE_EVENTS,
    ALL_SAMPLES_1HZ
}
