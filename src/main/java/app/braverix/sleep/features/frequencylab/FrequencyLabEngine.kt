/*
 * Keeps the channel list, play state and master volume as observable state flows, and renders them
 * to audio on a background thread. Every editing method swaps in a whole new list value, and the
 * render loop reads that value once per block, so edits reach the sound at the next block without
 * any lock. The volatile running flag links start and stop: start sets it and launches the thread,
 * and stop clears it and waits briefly for the thread to stop and release the track. Export and
 * import share one Json configuration and the CustomFrequencyPreset shape.
 */
package app.braverix.sleep.features.frequencylab

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import app.braverix.sleep.core.localization.L10n
import app.braverix.sleep.core.models.CustomFrequencyPreset
import app.braverix.sleep.core.models.FrequencyChannel
import app.braverix.sleep.core.models.LabWaveform
import java.util.UUID
import kotlin.math.asin
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Çok kanallı frekans oluşturucu; kanalları karıştırıp
 * stereo 16-bit PCM olarak AudioTrack'e yazar.
 */
class FrequencyLabEngine private constructor() {

    companion object {
        /**
         * The constructor is private, so this is the only instance, and all callers share its
         * flows and its render thread.
         */
        val shared = FrequencyLabEngine()
    }

    /**
     * The engine starts with the channels of the first built-in preset.
     */
    private val _channels = MutableStateFlow(FrequencyLabPresets.all().first().channels)
    val channels: StateFlow<List<FrequencyChannel>> = _channels.asStateFlow()

    private val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()

    private val _masterVolume = MutableStateFlow(0.65f)
    val masterVolume: StateFlow<Float> = _masterVolume.asStateFlow()

    /**
     * The render thread reads this flag and stop clears it from the caller's thread, so it must be
     * volatile for the loop to see the change.
     */
    @Volatile
    private var running = false

    private var thread: Thread? = null

    private val json = Json {
        ignoreUnknownKeys = true
        prettyPrint = true
    }

    fun setMasterVolume(vol: Float) {
        // The volume is clamped: 0.0 becomes 0.05 and 1.5 becomes 1.0.
        _masterVolume.value = vol.coerceIn(0.05f, 1.0f)
    }

    fun applyPreset(preset: LabPreset) {
        _channels.value = preset.channels.map {
            // Each channel gets a fresh random id, so the id matching in updateChannel and
            // removeChannel never hits channels from an earlier application.
            it.copy(id = UUID.randomUUID().toString())
        }
    }

    fun loadSavedPreset(preset: CustomFrequencyPreset) {
        // The ten-channel cap matches the size of the render loop's phase array.
        _channels.value = preset.channels.take(10)
    }

    fun addChannel() {
        val current = _channels.value
        // At ten channels the call does nothing.
        if (current.size >= 10) return
        val lastHz = current.lastOrNull()?.frequencyHz ?: 110.0
        // The new channel sits 4 Hz above the last one. With 110 Hz last, or an empty list, it
        // gets 114 Hz, and with 1498 Hz last it is clamped to 1500 Hz.
        val newHz = (lastHz + 4.0).coerceIn(20.0, 1500.0)
        _channels.value = current + FrequencyChannel(
            name = L10n.t("Kanal ${current.size + 1}", "Channel ${current.size + 1}"),
            frequencyHz = newHz
        )
    }

    fun updateChannel(updated: FrequencyChannel) {
        val newList = _channels.value.map {
            // Every element with a matching id is replaced, and an unknown id leaves the content
            // unchanged.
            if (it.id == updated.id) updated else it
        }
        _channels.value = newList
    }

    fun removeChannel(id: String) {
        // This keeps at least one channel in the list.
        if (_channels.value.size <= 1) return
        _channels.value = _channels.value.filterNot { it.id == id }
    }

    fun exportJson(title: String): String {
        val preset = CustomFrequencyPreset(
            title = title.ifBlank { "Uykucu Miks" },
            channels = _channels.value
        )
        return json.encodeToString(preset)
    }

    fun importJson(raw: String): CustomFrequencyPreset? =
        try {
            val parsed = json.decodeFromString<CustomFrequencyPreset>(raw.trim())
            // A preset with no channels is still returned but leaves the current channels alone.
            // Any parse or decode exception makes the function return null.
            if (parsed.channels.isNotEmpty()) _channels.value = parsed.channels.take(10)
            parsed
        } catch (e: Throwable) { null }

    fun togglePlay() {
        if (_isPlaying.value) stop() else start()
    }

    fun start() {
        // This guard stops a second render thread from starting while one is already running.
        if (running) return
        running = true
        _isPlaying.value = true

        thread = Thread({
            val sampleRate = 44_100
            // This is the block size: 1024 frames at 44100 Hz is about 23 ms between reads of
            // channels and volume.
            val frames = 1024

            val minBuf = AudioTrack.getMinBufferSize(
                sampleRate,
                AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT
            )
            val track = AudioTrack.Builder()
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                )
                .setAudioFormat(
                    AudioFormat.Builder()
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(sampleRate)
                        .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO)
                        .build()
                )
                .setBufferSizeInBytes(maxOf(minBuf, frames * 4 * 2))
                .setTransferMode(AudioTrack.MODE_STREAM)
                .build()

            track.play()

            // Samples are interleaved as left then right, so two shorts per frame.
            val pcm = ShortArray(frames * 2)
            // Phase slots are indexed by a channel's position in the active list, and ten slots
            // cover the take(10) cap.
            val phases = DoubleArray(10)
            val twoPi = 2.0 * Math.PI
            val dt = 1.0 / sampleRate

            while (running) {
                val activeChannels = _channels.value.filterNot { it.isMuted }.take(10)
                // The 0.35 factor leaves headroom: at master volume 0.65 the gain is 0.2275.
                val gain = _masterVolume.value * 0.35
                // Equal-power scaling: four active channels give 0.5. With none active, maxOf
                // keeps the divisor at 1 and the output is silence.
                val normalization = 1.0 / sqrt(maxOf(1, activeChannels.size).toDouble())

                for (frame in 0 until frames) {
                    var left = 0.0
                    var right = 0.0

                    for (index in activeChannels.indices) {
                        val channel = activeChannels[index]
                        // Kanal başına bağımsız faz birikimi.
                        var phase = phases[index]
                        // Wrapping the phase at 2π keeps it small, so sin keeps its precision over
                        // long playback. At 110 Hz each step is about 0.01567 rad.
                        phase = (phase + channel.frequencyHz * twoPi * dt) % twoPi
                        phases[index] = phase

                        val wave = when (channel.waveform) {
                            LabWaveform.SINE -> sin(phase)
                            LabWaveform.TRIANGLE -> {
                                // Üçgen dalga: (2/π)·asin(sin φ)
                                (2.0 / Math.PI) * asin(sin(phase))
                            }
                            // The harmonic weights sum to 1.0, so the wave never exceeds ±1.
                            LabWaveform.WARM_HARMONIC ->
                                sin(phase) * 0.72 + sin(phase * 2.0) * 0.22 + sin(phase * 3.0) * 0.06
                        }
                        val amp = wave * channel.volume * normalization
                        val panValue = channel.pan.coerceIn(-1.0, 1.0)
                        // Equal-power panning: pan 0 gives about 0.707 on each side, and pan -1
                        // gives left 1 and right 0.
                        left += amp * sqrt((1.0 - panValue) * 0.5)
                        right += amp * sqrt((1.0 + panValue) * 0.5)
                    }

                    // Clamping to ±32767 makes overflow clip rather than wrap around when the
                    // value is converted to Short.
                    pcm[frame * 2] = (left * gain * 32_767.0).toInt()
                        .coerceIn(-32_767, 32_767).toShort()
                    pcm[frame * 2 + 1] = (right * gain * 32_767.0).toInt()
                        .coerceIn(-32_767, 32_767).toShort()
                }

                if (running) {
                    // In stream mode the write blocks until buffer space frees up, which paces the
                    // loop to the playback rate.
                    track.write(pcm, 0, pcm.size)
                }
            }

            // Errors from stopping or releasing the track are swallowed so the thread can end
            // quietly.
            runCatching {
                track.stop()
                track.release()
            }
        }, "Uykucu-Lab-Thread")
        thread?.start()
    }

    fun stop() {
        // The loop exits after its current block, and the check before write skips any pending
        // write.
        running = false
        _isPlaying.value = false
        // The join waits at most 300 ms, so the thread may still be finishing after stop returns.
        runCatching { thread?.join(300) }
        thread = null
    }
}
