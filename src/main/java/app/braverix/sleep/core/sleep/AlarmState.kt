/*
 * Three alarm states: switched off, armed and waiting, or ringing.
 */
package app.braverix.sleep.core.sleep

enum class AlarmState { OFF, ARMED, RINGING }
