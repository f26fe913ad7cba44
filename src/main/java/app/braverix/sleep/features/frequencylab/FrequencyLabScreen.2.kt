/*
 * Holds small helpers that read and write Compose state for the frequency lab screen, and helpers
 * that apply channel edits to a FrequencyLabEngine. Each channel edit copies the given
 * FrequencyChannel with one field changed and passes the whole copy to updateChannel, while
 * deletion goes through removeChannel by id.
 */
package app.braverix.sleep.features.frequencylab

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.braverix.sleep.core.models.FrequencyChannel
import app.braverix.sleep.core.models.LabWaveform

/**
 * Reading .value here still counts as a snapshot read in the caller's scope, so a composable that
 * calls these getters is recomposed when the state changes.
 */
private fun channelsValue(channels: State<List<FrequencyChannel>>): List<FrequencyChannel> = channels.value

private fun isPlayingValue(isPlaying: State<Boolean>): Boolean = isPlaying.value

private fun masterVolValue(masterVol: State<Float>): Float = masterVol.value

private fun showSaveDialogValue(showSaveDialog: MutableState<Boolean>): Boolean = showSaveDialog.value

/**
 * Assigning .value replaces the whole state value, and readers of it are recomposed on the next
 * frame.
 */
private fun setShowSaveDialog(showSaveDialog: MutableState<Boolean>, value: Boolean) {
    showSaveDialog.value = value
}

private fun saveTitleValue(saveTitle: MutableState<String>): String = saveTitle.value

private fun setSaveTitle(saveTitle: MutableState<String>, value: String) {
    saveTitle.value = value
}

private fun showImportDialogValue(showImportDialog: MutableState<Boolean>): Boolean = showImportDialog.value

private fun setShowImportDialog(showImportDialog: MutableState<Boolean>, value: Boolean) {
    showImportDialog.value = value
}

private fun importJsonTextValue(importJsonText: MutableState<String>): String = importJsonText.value

private fun setImportJsonText(importJsonText: MutableState<String>, value: String) {
    importJsonText.value = value
}

private fun statusBannerValue(statusBanner: MutableState<String>): String = statusBanner.value

private fun setStatusBanner(statusBanner: MutableState<String>, value: String) {
    statusBanner.value = value
}

/**
 * copy keeps the id and every other field, so the engine receives the full channel with only
 * isMuted inverted, for example false becoming true.
 */
private fun toggleChannelMute(lab: FrequencyLabEngine, channel: FrequencyChannel) {
    lab.updateChannel(channel.copy(isMuted = !channel.isMuted))
}

/**
 * Only the id is passed, so no other field of the channel affects removal.
 */
private fun deleteChannel(lab: FrequencyLabEngine, channel: FrequencyChannel) {
    lab.removeChannel(channel.id)
}

private fun setChannelWaveform(lab: FrequencyLabEngine, channel: FrequencyChannel, waveform: LabWaveform) {
    lab.updateChannel(channel.copy(waveform = waveform))
}

/**
 * Float input is widened to Double because the model fields are Double, for example 0.5f becomes
 * 0.5; pan and detune below follow the same path.
 */
private fun setChannelGain(lab: FrequencyLabEngine, channel: FrequencyChannel, gain: Float) {
    lab.updateChannel(channel.copy(gain = gain.toDouble()))
}

private fun setChannelPan(lab: FrequencyLabEngine, channel: FrequencyChannel, pan: Float) {
    lab.updateChannel(channel.copy(pan = pan.toDouble()))
}

private fun setChannelDetune(lab: FrequencyLabEngine, channel: FrequencyChannel, detune: Float) {
    lab.updateChannel(channel.copy(detune = detune.toDouble()))
}
