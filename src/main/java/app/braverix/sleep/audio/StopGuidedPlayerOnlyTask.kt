/*
 * Runnable wrapper that calls stopGuidedPlayerOnly on the engine when run.
 */
package app.braverix.sleep.audio

internal class StopGuidedPlayerOnlyTask(private val engine: SpatialFrequencyEngine) : Runnable {
    override fun run() {
        engine.stopGuidedPlayerOnly()
    }
}
