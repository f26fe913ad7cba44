/*
 * Session types, each mapped to a raw string key.
 */
package app.braverix.sleep.core.models

import kotlinx.serialization.Serializable

@Serializable
enum class SessionKind(val rawValue: String) {
    AUDIO_SESSION("audioSession"),
    MOTION_ONLY("motionOnly");

    companion object {
        /**
         * Null or unmatched strings yield AUDIO_SESSION rather than throwing.
         */
        fun fromRaw(raw: String?): SessionKind =
            entries.firstOrNull { it.rawValue == raw } ?: AUDIO_SESSION
    }
}
