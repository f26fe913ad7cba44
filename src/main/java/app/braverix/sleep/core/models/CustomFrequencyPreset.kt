package app.braverix.sleep.core.models

import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * Represents a user-created frequency preset made of several channels.
 */
@Serializable
data class CustomFrequencyPreset(
    val id: String = UUID.randomUUID().toString(),
    val title: String,
    val subtitle: String = "",
    val channels: List<FrequencyChannel>,
    val createdAtMillis: Long = System.currentTimeMillis()
)
