/*
 * Describes one serializable tone channel; when no id is given, each instance gets a fresh random
 * UUID string, while copy() keeps the existing one.
 */
package app.braverix.sleep.core.models

import java.util.UUID
import kotlinx.serialization.Serializable

@Serializable
data class FrequencyChannel(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val frequencyHz: Double,
    val pan: Double = 0.0,
    val volume: Double = 0.7,
    val isMuted: Boolean = false,
    val waveform: LabWaveform = LabWaveform.SINE,
)
