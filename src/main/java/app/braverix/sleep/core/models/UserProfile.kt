/*
 * Serializable user profile whose defaults are an empty name, age 28 and onboarding not completed.
 */
package app.braverix.sleep.core.models

import kotlinx.serialization.Serializable

@Serializable
data class UserProfile(
    val name: String = "",
    val age: Int = 28,
    val hasCompletedOnboarding: Boolean = false
)
