/*
 * A failure callback that ignores the error and posts a StopGuidedPlayerOnlyTask to the engine's
 * mainHandler.
 */
package app.braverix.sleep.audio

internal class PostStopOnFailure(private val engine: SpatialFrequencyEngine) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        engine.mainHandler.post(StopGuidedPlayerOnlyTask(engine))
    }
}
