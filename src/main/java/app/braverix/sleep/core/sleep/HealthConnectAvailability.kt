/*
 * Health Connect SDK status reduced to available, needs install or update, or unsupported.
 */
package app.braverix.sleep.core.sleep

enum class HealthConnectAvailability { AVAILABLE, NOT_INSTALLED, NOT_SUPPORTED }
