/*
 * The kinds of guided audio; flexible durations apply to the two meditation kinds and the night
 * affirmations.
 */
package app.braverix.sleep.audio

enum class GuidedAudioCategory {
    DEEP_SLEEP_MEDITATION,
    STRESS_MEDITATION,
    NIGHT_AFFIRMATION,
    HISTORICAL_STORY
}
