/*
 * Builds a scrollable mixer screen on top of a shared lab engine that holds up to ten frequency
 * channels, each with a waveform, frequency, stereo pan and volume. The screen collects the
 * engine's channel list, playing flag and master volume as Compose state and sends every edit back
 * as an engine call, so no channel values are kept or mixed locally. Saving wraps the collected
 * channel list in a custom preset for the app data manager. Export and import move the mix as JSON
 * through the clipboard and a text dialog. Playback is stopped both when the back arrow is tapped
 * and when the screen leaves composition.
 */
package app.braverix.sleep.features.frequencylab

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Stop
import androidx.compose.material.icons.rounded.VolumeOff
import androidx.compose.material.icons.rounded.VolumeUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.braverix.sleep.core.localization.L10n
import app.braverix.sleep.core.models.CustomFrequencyPreset
import app.braverix.sleep.core.models.FrequencyChannel
import app.braverix.sleep.core.models.LabWaveform
import app.braverix.sleep.core.storage.AppDataManager
import app.braverix.sleep.ui.theme.LocalUykucuPalette

/**
 * onBack is invoked only from the top-left arrow, after the engine has already been stopped, so
 * the caller does not need to stop playback itself.
 */
@Composable
fun FrequencyLabScreen(
    onBack: () -> Unit,
) {
    val palette = LocalUykucuPalette.current
    val context = LocalContext.current
    // The engine is one shared instance rather than one created per screen, so its playback does
    // not end with this composable; that is why the dispose step below stops it explicitly.
    val lab = FrequencyLabEngine.shared
    // Used only by the save dialog to store the named mix.
    val dataManager = AppDataManager.get()

    // Collected as state so every engine change to the list recomposes the channel cards; the
    // cards never hold their own draft of a channel's values.
    val channels by lab.channels.collectAsState()
    val isPlaying by lab.isPlaying.collectAsState()
    val masterVolume by lab.masterVolume.collectAsState()

    // Dialog and banner state is remembered for this composition only, while the mix itself lives
    // in the engine.
    var showSaveDialog by remember { mutableStateOf(false) }
    var saveTitle by remember { mutableStateOf("") }
    var showImportDialog by remember { mutableStateOf(false) }
    var importJsonText by remember { mutableStateOf("") }
    // Null hides the banner. Only non-null messages are ever assigned, so once shown a message
    // stays until a later save, copy or import replaces it.
    var statusBanner by remember { mutableStateOf<String?>(null) }

    // Keyed on Unit, so it is set up once and its dispose block runs only when the screen leaves
    // composition, covering every way of leaving and not just the arrow button.
    DisposableEffect(Unit) {
        onDispose { lab.stop() }
    }

    // Modifier order matters: the insets are applied before scrolling so content scrolls inside
    // the safe area, and the 16dp padding sits inside the scroll container so it scrolls with the
    // content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(palette.background)
            .safeDrawingPadding()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                // Stops before navigating so sound does not continue past this screen; on this
                // path stop is called again by the dispose effect once the screen leaves
                // composition.
                IconButton(onClick = { lab.stop(); onBack() }) {
                    Icon(Icons.AutoMirrored.Rounded.ArrowBack, null, tint = palette.textPrimary)
                }
                Column {
                    Text(L10n.t("Özel Ses & Frekans Mikseri", "Custom Frequency Mixer"), fontSize = 18.sp, fontWeight = FontWeight.Bold, color = palette.textPrimary)
                    Text(L10n.t("10 kanala kadar stereo frekans sentezi", "Up to 10 stereo frequency channels"), fontSize = 11.sp, color = palette.textSecondary)
                }
            }
            // One button toggles playback; its icon and label follow the collected playing flag,
            // so they flip only after the engine reports the new state.
            Button(
                onClick = { lab.togglePlay() },
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = palette.gold,
                    contentColor = palette.background,
                ),
            ) {
                Icon(if (isPlaying) Icons.Rounded.Stop else Icons.Rounded.PlayArrow, null, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(4.dp))
                Text(if (isPlaying) L10n.t("Durdur", "Stop") else L10n.t("Dinle", "Play"), fontWeight = FontWeight.Bold)
            }
        }

        // Drawn only after a message has been set, between the header and the preset row.
        statusBanner?.let { banner ->
            Text(banner, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, color = palette.sage)
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each card applies its preset to the engine on tap. Cards have a fixed 200dp width,
            // so the row scrolls sideways instead of shrinking them.
            FrequencyLabPresets.all().forEach { preset ->
                Column(
                    modifier = Modifier
                        .width(200.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(palette.surface)
                        .border(1.dp, palette.border, RoundedCornerShape(14.dp))
                        .clickable { lab.applyPreset(preset) }
                        .padding(12.dp),
                ) {
                    Text(preset.title, fontSize = 13.sp, fontWeight = FontWeight.Bold, color = palette.gold)
                    Text(preset.subtitle, fontSize = 10.5.sp, color = palette.textSecondary)
                }
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(palette.surface, RoundedCornerShape(16.dp))
                .border(1.dp, palette.border, RoundedCornerShape(16.dp))
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(L10n.t("Lab Ana Seviye", "Lab Master Volume"), fontSize = 13.sp, color = palette.textSecondary)
                // Truncated to a whole percentage, e.g. 0.456 reads 45%.
                Text("${(masterVolume * 100).toInt()}%", fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace, color = palette.gold)
            }
            // The range starts at 0.05, not 0, so master volume cannot be dragged to silence here;
            // its lowest reading is 5%. Each drag value goes straight to the engine and the thumb
            // position comes back through the collected flow.
            Slider(
                value = masterVolume,
                onValueChange = { lab.setMasterVolume(it) },
                valueRange = 0.05f..1f,
                colors = SliderDefaults.colors(thumbColor = palette.gold, activeTrackColor = palette.gold),
            )
            // Save only opens the naming dialog; the write happens in that dialog's confirm
            // button.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(
                    onClick = { showSaveDialog = true },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = palette.gold, contentColor = palette.background),
                ) { Text(L10n.t("Kaydet", "Save"), fontWeight = FontWeight.Bold) }
                // Exports the current mix under a fixed title, puts it on the clipboard as plain
                // text and reports success on the banner.
                OutlinedButton(
                    onClick = {
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText("UykucuLab", lab.exportJson("Uykucu Miks")))
                        statusBanner = L10n.t("JSON panoya kopyalandı.", "JSON copied to clipboard.")
                    },
                    shape = RoundedCornerShape(10.dp),
                ) { Text("JSON", fontSize = 12.sp, color = palette.textPrimary) }
                // Only opens the dialog; parsing happens when its import button is pressed.
                OutlinedButton(onClick = { showImportDialog = true }, shape = RoundedCornerShape(10.dp)) {
                    Text(L10n.t("İçe Aktar", "Import"), fontSize = 12.sp, color = palette.textPrimary)
                }
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The counter and the add button share the limit of ten. At ten channels the add
            // button is not drawn at all, so this screen never asks the engine for an eleventh.
            Text("${L10n.t("KANALLAR", "CHANNELS")} (${channels.size}/10)", fontSize = 11.sp, fontWeight = FontWeight.Bold, color = palette.textSecondary)
            if (channels.size < 10) {
                TextButton(onClick = { lab.addChannel() }) {
                    Icon(Icons.Rounded.Add, null, modifier = Modifier.size(16.dp), tint = palette.gold)
                    Text(L10n.t("Kanal Ekle", "Add Channel"), color = palette.gold, fontWeight = FontWeight.Bold)
                }
            }
        }

        // One card per channel. Every control edits by copying the channel with a single field
        // changed and passing the copy to the engine, so the card always redraws from the engine's
        // version.
        channels.forEach { ch ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(palette.surface, RoundedCornerShape(16.dp))
                    .border(1.dp, palette.border, RoundedCornerShape(16.dp))
                    .padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(ch.name, fontWeight = FontWeight.Bold, fontSize = 14.sp, color = palette.textPrimary)
                    Row {
                        // Mute flips the flag on a copy; the icon and its tint switch between a
                        // muted and an active look from the same flag.
                        IconButton(onClick = { toggleChannelMute(lab, ch) }) {
                            Icon(
                                if (ch.isMuted) Icons.Rounded.VolumeOff else Icons.Rounded.VolumeUp,
                                null,
                                tint = if (ch.isMuted) palette.textTertiary else palette.gold,
                            )
                        }
                        // The remove button is hidden while only one channel remains, so this
                        // screen always leaves at least one channel in the mix.
                        if (channels.size > 1) {
                            IconButton(onClick = { deleteChannel(lab, ch) }) {
                                Icon(Icons.Rounded.Close, null)
                            }
                        }
                    }
                }

                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // One equally weighted chip per waveform entry, so adding an entry narrows
                    // every chip; the chip matching the channel's current waveform is drawn in
                    // gold.
                    LabWaveform.entries.forEach { wf ->
                        val sel = ch.waveform == wf
                        // Tapping the chip that is already selected still sends an update, with
                        // the waveform unchanged.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(8.dp))
                                .background(if (sel) palette.gold else palette.surfaceSubtle)
                                .clickable { setChannelWaveform(lab, ch, wf) }
                                .padding(vertical = 6.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(wf.localizedTitle(), fontSize = 10.sp, fontWeight = FontWeight.Bold, color = if (sel) palette.background else palette.textSecondary)
                        }
                    }
                }

                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(L10n.t("Frekans", "Frequency"), fontSize = 12.sp, color = palette.textSecondary)
                    // Shown with one decimal, e.g. 432 Hz reads 432.0 Hz.
                    Text("${String.format("%.1f", ch.frequencyHz)} Hz", fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace, color = palette.gold)
                }
                // Frequency is a Double in the channel but the slider works in Float, hence the
                // conversion both ways; drags are limited to 20 to 800 Hz.
                Slider(
                    value = ch.frequencyHz.toFloat(),
                    onValueChange = { lab.updateChannel(ch.copy(frequencyHz = it.toDouble())) },
                    valueRange = 20f..800f,
                    colors = SliderDefaults.colors(thumbColor = palette.gold, activeTrackColor = palette.gold),
                )

                // The label treats pan within 0.15 of zero as centre, so small offsets read as
                // Center rather than a tiny left or right percentage.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(L10n.t("Stereo Yön (Pan)", "Stereo Pan"), fontSize = 12.sp, color = palette.textSecondary)
                    Text(
                        when {
                            // Negative pan is negated for display, e.g. -0.4 reads Left 40%, while
                            // -0.1 falls through to Center.
                            ch.pan < -0.15 -> "${L10n.t("Sol", "Left")} ${(-ch.pan * 100).toInt()}%"
                            ch.pan > 0.15 -> "${L10n.t("Sağ", "Right")} ${(ch.pan * 100).toInt()}%"
                            else -> L10n.t("Orta", "Center")
                        },
                        fontSize = 12.sp,
                        color = palette.lavender,
                    )
                }
                // Pan runs from -1 to 1, matching the label above, which reads negative values as
                // left and positive as right.
                Slider(
                    value = ch.pan.toFloat(),
                    onValueChange = { setChannelPan(lab, ch, it) },
                    valueRange = -1f..1f,
                    colors = SliderDefaults.colors(thumbColor = palette.lavender, activeTrackColor = palette.lavender),
                )

                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(L10n.t("Ses Seviyesi", "Channel Volume"), fontSize = 12.sp, color = palette.textSecondary)
                    // Truncated like the master value, e.g. 0.755 reads 75%.
                    Text("${(ch.volume * 100).toInt()}%", fontSize = 12.sp, color = palette.textPrimary)
                }
                // Unlike master volume, channel volume can go all the way to 0.
                Slider(
                    value = ch.volume.toFloat(),
                    onValueChange = { setChannelGain(lab, ch, it) },
                    valueRange = 0f..1f,
                    colors = SliderDefaults.colors(thumbColor = palette.gold, activeTrackColor = palette.gold),
                )
            }
        }
    }

    // Confirm falls back to a default name when the field is blank or only whitespace, saves the
    // channel list as collected at that moment, sets the banner, then clears the field and closes.
    // Cancel or an outside dismiss keeps the typed name for the next time the dialog opens.
    if (showSaveDialog) {
        AlertDialog(
            onDismissRequest = { showSaveDialog = false },
            confirmButton = {
                Button(
                    onClick = {
                        val name = saveTitle.ifBlank { L10n.t("Özel Miks", "Custom Mix") }
                        dataManager.saveCustomFrequency(CustomFrequencyPreset(title = name, channels = channels))
                        statusBanner = L10n.t("'$name' Ana Ekrana kaydedildi.", "Saved '$name' to Home.")
                        saveTitle = ""
                        showSaveDialog = false
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = palette.gold, contentColor = palette.background),
                ) { Text(L10n.t("Kaydet", "Save"), fontWeight = FontWeight.Bold) }
            },
            dismissButton = {
                TextButton(onClick = { showSaveDialog = false }) {
                    Text(L10n.t("Vazgeç", "Cancel"), color = palette.textSecondary)
                }
            },
            title = { Text(L10n.t("Ana Ekrana Kaydet", "Save to Home"), fontWeight = FontWeight.Bold, color = palette.textPrimary) },
            text = {
                OutlinedTextField(
                    value = saveTitle,
                    onValueChange = { saveTitle = it },
                    label = { Text(L10n.t("Miks adı", "Mix name")) },
                    singleLine = true,
                )
            },
            containerColor = palette.surface,
        )
    }

    // The import result is tested only for null: non-null reports success and null reports invalid
    // JSON. The pasted text is cleared only on confirm, so cancelling keeps it for the next
    // attempt.
    if (showImportDialog) {
        AlertDialog(
            onDismissRequest = { showImportDialog = false },
            confirmButton = {
                Button(
                    onClick = {
                        val imported = lab.importJson(importJsonText)
                        statusBanner = if (imported != null) {
                            L10n.t("Miks içe aktarıldı.", "Mix imported.")
                        } else {
                            L10n.t("Geçersiz JSON.", "Invalid JSON.")
                        }
                        importJsonText = ""
                        showImportDialog = false
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = palette.gold, contentColor = palette.background),
                ) { Text(L10n.t("İçe Aktar", "Import"), fontWeight = FontWeight.Bold) }
            },
            dismissButton = {
                TextButton(onClick = { showImportDialog = false }) {
                    Text(L10n.t("Vazgeç", "Cancel"), color = palette.textSecondary)
                }
            },
            title = { Text(L10n.t("JSON İçe Aktar", "Import JSON"), fontWeight = FontWeight.Bold, color = palette.textPrimary) },
            text = {
                OutlinedTextField(
                    value = importJsonText,
                    onValueChange = { importJsonText = it },
                    label = { Text("JSON") },
                    singleLine = false,
                    maxLines = 6,
                )
            },
            containerColor = palette.surface,
        )
    }
}

/*
 * Holds small helpers that read and write Compose state for the frequency lab screen, and helpers
 * that apply channel edits to a FrequencyLabEngine. Each channel edit copies the given
 * FrequencyChannel with one field changed and passes the whole copy to updateChannel, while
 * deletion goes through removeChannel by id.
 */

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
 * 0.5; pan below follows the same path.
 */
private fun setChannelGain(lab: FrequencyLabEngine, channel: FrequencyChannel, gain: Float) {
    lab.updateChannel(channel.copy(volume = gain.toDouble()))
}

private fun setChannelPan(lab: FrequencyLabEngine, channel: FrequencyChannel, pan: Float) {
    lab.updateChannel(channel.copy(pan = pan.toDouble()))
}
