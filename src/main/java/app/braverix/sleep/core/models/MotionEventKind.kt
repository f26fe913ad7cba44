/*
 * Four serializable motion categories, each with a raw string, that sort an event into movement or
 * restless groups and give it a Turkish or English display name through L10n.
 */
package app.braverix.sleep.core.models

import app.braverix.sleep.core.localization.L10n
import kotlinx.serialization.Serializable

@Serializable
enum class MotionEventKind(val rawValue: String) {
    RESTFUL_STILLNESS("restfulStillness"),
    LIGHT_MOVEMENT("lightMovement"),
    RESTLESS_BURST("restlessBurst"),
    ACTIVE_MOVEMENT("activeMovement");

    fun isMovement(): Boolean = this != RESTFUL_STILLNESS

    /**
     * ACTIVE_MOVEMENT counts as restless too, so the two strongest kinds share this flag and also
     * get one display name.
     */
    fun isRestlessBurst(): Boolean = this == RESTLESS_BURST || this == ACTIVE_MOVEMENT

    fun localizedName(): String = when (this) {
        RESTFUL_STILLNESS -> L10n.t("Derin Hareketsizlik", "Deep Stillness")
        LIGHT_MOVEMENT -> L10n.t("Hafif Kıpırdanma", "Light Movement")
        RESTLESS_BURST, ACTIVE_MOVEMENT -> L10n.t("Yoğun Hareket", "Active Restlessness")
    }
}
