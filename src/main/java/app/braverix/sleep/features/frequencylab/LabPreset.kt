/*
 * A named, identified bundle of channels that applyPreset copies into the engine.
 */
package app.braverix.sleep.features.frequencylab

import app.braverix.sleep.core.models.FrequencyChannel

data class LabPreset(
    val id: String,
    val title: String,
    val subtitle: String,
    val channels: List<FrequencyChannel>
)
