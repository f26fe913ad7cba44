/*
 * A completion listener that releases the finished MediaPlayer, detaches it from the engine and
 * resumes the waiting coroutine.
 */
package app.braverix.sleep.audio

import android.media.MediaPlayer
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ReleasePlayerOnCompletion(
    private val engine: SpatialFrequencyEngine,
    private val cont: CancellableContinuation<Unit>
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer) {
        player.release()
        // The identity check clears the field only when it still holds this same instance.
        if (engine.guidedPlayer === player) engine.guidedPlayer = null
        if (cont.isActive) cont.resume(Unit)
    }
}
