/*
 * An error listener that mirrors the completion path: it releases the failing player, detaches it
 * from the engine and resumes the waiting coroutine.
 */
package app.braverix.sleep.audio

import android.media.MediaPlayer
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ReleasePlayerOnError(
    private val engine: SpatialFrequencyEngine,
    private val cont: CancellableContinuation<Unit>
) : MediaPlayer.OnErrorListener {
    override fun onError(player: MediaPlayer, what: Int, extra: Int): Boolean {
        player.release()
        if (engine.guidedPlayer === player) engine.guidedPlayer = null
        if (cont.isActive) cont.resume(Unit)
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // OnCompletionListener.
        return true
    }
}
