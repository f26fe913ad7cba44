/*
 * The Sleep tab: the one screen through which a user drives SpatialFrequencyEngine. It starts and
 * stops a session (the navigation hides while this tab plays, so the stop control lives here),
 * picks what plays (a program, a saved lab mix or silent tracking), when it ends and how loud it
 * is, sets the Tibetan bowl and the guided audio, and asks for a rating once a session ends. All
 * values come from the engine's and the data manager's flows; every change goes back as an engine
 * call.
 */
package app.braverix.sleep.features.sleep

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Stop
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.braverix.sleep.audio.GuidedAudioTrack
import app.braverix.sleep.audio.GuidedDurationOption
import app.braverix.sleep.audio.MeditationSeries
import app.braverix.sleep.audio.SpatialFrequencyEngine
import app.braverix.sleep.audio.SpatialFrequencyProgram
import app.braverix.sleep.audio.TibetanBowlSound
import app.braverix.sleep.core.localization.L10n
import app.braverix.sleep.core.models.SessionKind
import app.braverix.sleep.core.motion.SleepMotionRecorder
import app.braverix.sleep.core.storage.AppDataManager
import app.braverix.sleep.ui.components.ChoiceChip
import app.braverix.sleep.ui.components.LabeledSlider
import app.braverix.sleep.ui.components.SectionCard
import app.braverix.sleep.ui.components.StepperRow
import app.braverix.sleep.ui.components.SwitchRow
import app.braverix.sleep.ui.theme.LocalUykucuPalette

/**
 * Reads the engine and the data manager through get(), relying on MainActivity's init; every value
 * below is a collected flow, so any engine change recomposes the screen.
 */
@Composable
fun SleepScreen() {
    val palette = LocalUykucuPalette.current
    val engine = SpatialFrequencyEngine.get()
    val dataManager = AppDataManager.get()

    val isPlaying by engine.isPlaying.collectAsState()
    val elapsed by engine.elapsedSeconds.collectAsState()
    val remaining by engine.remainingSeconds.collectAsState()
    // The last output level as a fraction of full scale, shown both as a percentage and as a bar.
    val rms by engine.lastDspRms.collectAsState()
    val sessionKind by engine.sessionKindFlow.collectAsState()
    val program by engine.selectedProgram.collectAsState()
    val custom by engine.selectedCustomFrequency.collectAsState()
    val customMixes by dataManager.customFrequencies.collectAsState()
    val untilStopped by engine.untilStopped.collectAsState()
    val endHour by engine.targetEndHour.collectAsState()
    val endMinute by engine.targetEndMinute.collectAsState()
    val durationMinutes by engine.durationMinutes.collectAsState()
    val volume by engine.userVolume.collectAsState()
    // showPostSessionEvaluation and lastCompletedSessionId together decide whether the rating
    // dialog opens.
    val showEvaluation by engine.showPostSessionEvaluation.collectAsState()
    val lastSessionId by engine.lastCompletedSessionId.collectAsState()
    // What activeSoundTitle names, read from the collected flows so the title follows them.
    val soundTitle = custom?.title ?: program.title()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(palette.background)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Text(L10n.t("İyi Geceler", "Good Night"), fontSize = 22.sp, fontWeight = FontWeight.Bold, color = palette.textPrimary)

        // Session: the start/stop control, and while playing the clock and the output level.
        SectionCard {
            // Silent tracking shows a fixed label; any other session kind shows the selected mix's
            // or program's title.
            Text(
                if (sessionKind == SessionKind.MOTION_ONLY) L10n.t("Sessiz Uyku Takibi", "Silent Sleep Tracking") else soundTitle,
                fontSize = 16.sp, fontWeight = FontWeight.Bold, color = palette.gold,
            )
            // The two clocks and the level meter appear only while a session plays.
            if (isPlaying) {
                // At 14 sp both clocks, up to 9:59:59 each, fit one line 12 dp apart at 360 dp wide.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // weight(1f) lets the elapsed clock take the free width, pushing the second
                    // text to the right edge.
                    Text("${L10n.t("Geçen", "Elapsed")} ${clock(elapsed)}", Modifier.weight(1f), fontSize = 14.sp, fontFamily = FontFamily.Monospace, color = palette.textPrimary)
                    // With untilStopped there is no end time, so a fixed label replaces the
                    // countdown.
                    Text(
                        if (untilStopped) L10n.t("Sen durdurana dek", "Until stopped") else "${L10n.t("Kalan", "Remaining")} ${clock(remaining)}",
                        fontSize = 14.sp, fontFamily = FontFamily.Monospace, color = palette.textSecondary,
                    )
                }
                if (sessionKind == SessionKind.AUDIO_SESSION) {
                    // toInt() truncates, so 0.237 is shown as 23%; the bar below clamps its
                    // progress to 0..1.
                    Text("${L10n.t("Ses seviyesi", "Output level")} ${(rms * 100).toInt()}%", fontSize = 11.sp, color = palette.textSecondary)
                    LinearProgressIndicator(
                        progress = { rms.toFloat().coerceIn(0f, 1f) },
                        modifier = Modifier.fillMaxWidth().height(4.dp),
                        color = palette.gold,
                        trackColor = palette.surfaceSubtle,
                    )
                }
            }
            // One button both starts and stops; its icon, text and colour follow isPlaying, and
            // togglePlayback decides which action runs.
            Button(
                onClick = { engine.togglePlayback() },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(containerColor = if (isPlaying) palette.peach else palette.gold, contentColor = palette.background),
            ) {
                Icon(if (isPlaying) Icons.Rounded.Stop else Icons.Rounded.PlayArrow, null, modifier = Modifier.size(20.dp))
                Text(if (isPlaying) L10n.t("Seansı Bitir", "Stop Session") else L10n.t("Uykuya Başla", "Start Sleep"), fontWeight = FontWeight.Bold)
            }
        }

        // What plays: audio or silent tracking, then the programs and the lab's saved mixes.
        SectionCard(L10n.t("SEANS TÜRÜ", "SESSION TYPE")) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each chip only sets the session kind; the sound, bowl and guided cards below
                // appear or disappear from the collected sessionKind.
                ChoiceChip(L10n.t("Sesli Uyku", "Sleep Sound"), sessionKind == SessionKind.AUDIO_SESSION, Modifier.weight(1f)) {
                    engine.setSessionKind(SessionKind.AUDIO_SESSION)
                }
                ChoiceChip(L10n.t("Sessiz Takip", "Silent Tracking"), sessionKind == SessionKind.MOTION_ONLY, Modifier.weight(1f)) {
                    engine.setSessionKind(SessionKind.MOTION_ONLY)
                }
            }
            // Only a warning: the Silent Tracking chip stays selectable on a device without an
            // accelerometer.
            if (sessionKind == SessionKind.MOTION_ONLY && !SleepMotionRecorder.get().hasAccelerometer) {
                Text(
                    L10n.t("Bu cihazda ivmeölçer yok; takip hareket ölçemez.", "This device has no accelerometer, so tracking cannot measure motion."),
                    fontSize = 11.sp, color = palette.peach,
                )
            }
        }

        // Programs and saved mixes are offered only for audio sessions.
        if (sessionKind == SessionKind.AUDIO_SESSION) {
            SectionCard(L10n.t("UYKU SESİ", "SLEEP SOUND")) {
                // A program counts as selected only while no saved mix is chosen, so choosing a
                // mix un-highlights every program even though selectedProgram keeps its value.
                SpatialFrequencyProgram.entries.forEach { p ->
                    val selected = custom == null && program == p
                    // The whole card is clickable and calls selectProgram; the highlight comes
                    // back through the collected flows.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(if (selected) palette.goldLight else palette.surfaceSubtle)
                            .border(1.dp, if (selected) palette.gold else palette.border, RoundedCornerShape(12.dp))
                            .clickable { engine.selectProgram(p) }
                            .padding(12.dp),
                    ) {
                        Text(p.badgeText(), fontSize = 9.5.sp, fontWeight = FontWeight.Bold, color = palette.lavender)
                        Text(p.title(), fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = if (selected) palette.gold else palette.textPrimary)
                        Text(p.subtitle(), fontSize = 11.sp, color = palette.textSecondary)
                    }
                }
                // The saved-mixes heading and row appear only when at least one mix exists.
                if (customMixes.isNotEmpty()) {
                    Text(L10n.t("KAYITLI MİKSLERİN", "YOUR SAVED MIXES"), fontSize = 10.sp, fontWeight = FontWeight.Bold, color = palette.textSecondary)
                    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // A chip is selected by matching id, not by object identity, so a reloaded
                        // copy of the chosen mix still shows as selected.
                        customMixes.forEach { mix ->
                            ChoiceChip("${mix.title} • ${mix.channels.size}", custom?.id == mix.id) { engine.selectCustomFrequency(mix) }
                        }
                    }
                }
            }
        }

        // When it ends, and how loud.
        SectionCard(L10n.t("BİTİŞ & SES", "END & VOLUME")) {
            // The switch resends the current hour and minute, so only the until-stopped flag
            // changes.
            SwitchRow(L10n.t("Ben durdurana dek", "Until I stop it"), untilStopped) { engine.setTargetClock(endHour, endMinute, it) }
            // The wake-time steppers and the duration estimate show only for a session with a
            // fixed end.
            if (!untilStopped) {
                // Each step passes false for untilStopped and wraps like the alarm steppers: hour
                // 0 minus one gives 23, minute 0 minus five gives 55.
                StepperRow(L10n.t("Uyanış saati", "Wake hour"), "%02d".format(endHour),
                    onMinus = { engine.setTargetClock((endHour + 23) % 24, endMinute, false) },
                    onPlus = { engine.setTargetClock((endHour + 1) % 24, endMinute, false) })
                StepperRow(L10n.t("Dakika", "Minute"), "%02d".format(endMinute),
                    onMinus = { engine.setTargetClock(endHour, (endMinute + 55) % 60, false) },
                    onPlus = { engine.setTargetClock(endHour, (endMinute + 5) % 60, false) })
                // durationMinutes comes from the engine; 425 minutes reads as about 7 h 5 min.
                Text(
                    L10n.t("Yaklaşık ${durationMinutes / 60} sa ${durationMinutes % 60} dk", "About ${durationMinutes / 60} h ${durationMinutes % 60} min"),
                    fontSize = 11.sp, color = palette.textSecondary,
                )
            }
            // Master volume spans 0.05..1, so the slider cannot mute the session.
            LabeledSlider(L10n.t("Ana ses", "Master volume"), "${(volume * 100).toInt()}%", volume, 0.05f..1f) { engine.setUserVolume(it) }
        }

        // The bowl and guided-audio cards appear only for audio sessions.
        if (sessionKind == SessionKind.AUDIO_SESSION) {
            BowlCard(engine)
            GuidedCard(engine, dataManager)
        }
    }

    // After a session: rate the night that lastCompletedSessionId names.
    val sessionId = lastSessionId
    // lastSessionId is copied into a local val first because a delegated property cannot be
    // smart-cast; inside the lambdas sessionId is then known to be non-null.
    if (showEvaluation && sessionId != null) {
        // Save stores the evaluation and rating for that session and then dismisses; Skip only
        // dismisses and stores nothing.
        EvaluationDialog(
            onSave = { evaluation, rating ->
                dataManager.updateSessionEvaluation(sessionId, evaluation, rating)
                engine.dismissPostSessionEvaluation()
            },
            onSkip = { engine.dismissPostSessionEvaluation() },
        )
    }
}

/**
 * Each control writes a single field through setBowlSettings' named arguments, leaving the others
 * as they are.
 */
@Composable
private fun BowlCard(engine: SpatialFrequencyEngine) {
    val palette = LocalUykucuPalette.current
    val bowl by engine.selectedBowlSound.collectAsState()
    val enabled by engine.bowlEnabled.collectAsState()
    val interval by engine.bowlIntervalMinutes.collectAsState()
    val bowlVolume by engine.bowlVolume.collectAsState()
    val ringing by engine.isBowlPlayingNow.collectAsState()
    SectionCard(L10n.t("TİBET KASESİ", "TIBETAN BOWL")) {
        // The switch is labelled with the selected bowl's title, so it renames itself when another
        // bowl is chosen.
        SwitchRow(bowl.title(), enabled) { engine.setBowlSettings(enabled = it) }
        // Tapping a bowl selects it and plays it once.
        Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TibetanBowlSound.entries.forEach { b -> ChoiceChip(b.shortTitle(), b == bowl) { engine.previewTibetanBowl(b) } }
        }
        // The interval slider spans 1..30 minutes and toInt truncates, so 4.8 stores 4.
        LabeledSlider(L10n.t("Aralık", "Interval"), "$interval ${L10n.t("dk", "min")}", interval.toFloat(), 1f..30f) {
            engine.setBowlSettings(intervalMin = it.toInt())
        }
        LabeledSlider(L10n.t("Kase sesi", "Bowl volume"), "${(bowlVolume * 100).toInt()}%", bowlVolume, 0.05f..1f) {
            engine.setBowlSettings(vol = it)
        }
        // The label follows isBowlPlayingNow: Stop Bowl while a bowl sounds, Play Bowl otherwise;
        // previewOrTriggerBowl handles both cases.
        TextButton(onClick = { engine.previewOrTriggerBowl() }) {
            Text(if (ringing) L10n.t("Kaseyi Durdur", "Stop Bowl") else L10n.t("Kaseyi Dinle", "Play Bowl"), color = palette.gold, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Reads the guided-track state from the engine and the completed track ids from the data manager;
 * every row and series counter below is derived from these flows.
 */
@Composable
private fun GuidedCard(engine: SpatialFrequencyEngine, dataManager: AppDataManager) {
    val palette = LocalUykucuPalette.current
    val selected by engine.selectedGuidedTrack.collectAsState()
    val playing by engine.isGuidedTrackPlaying.collectAsState()
    val caption by engine.liveGuidedCaption.collectAsState()
    val segment by engine.guidedCurrentSegment.collectAsState()
    val segments by engine.guidedTotalSegments.collectAsState()
    val trackRemaining by engine.guidedTrackRemainingSeconds.collectAsState()
    val duration by engine.guidedDuration.collectAsState()
    val voiceVolume by engine.guidedVoiceVolume.collectAsState()
    val voiceSpeed by engine.guidedVoiceSpeed.collectAsState()
    val completed by dataManager.completedGuidedIds.collectAsState()

    // Tapping a track plays it alone, or stops it while it plays.
    val trackRow: @Composable (GuidedAudioTrack) -> Unit = {
        TrackRow(it, it == selected, playing && it == selected, it.rawValue in completed) { engine.previewOrToggleGuidedTrack(it) }
    }

    SectionCard(L10n.t("REHBERLİ SES", "GUIDED AUDIO")) {
        // The now-playing panel appears only while a guided track plays.
        if (playing) {
            Column(
                Modifier.fillMaxWidth().background(palette.lavenderLight, RoundedCornerShape(12.dp)).padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(selected.shortTitle(), fontSize = 12.sp, fontWeight = FontWeight.Bold, color = palette.lavender)
                    // Shows the current segment, the segment count and the time left, for example
                    // 3/12 • 04:10.
                    Text("$segment/$segments • ${clock(trackRemaining)}", fontSize = 12.sp, fontFamily = FontFamily.Monospace, color = palette.lavender)
                }
                // Nothing is drawn when no caption is live.
                caption?.let { Text(it, fontSize = 13.sp, color = palette.textPrimary) }
            }
        }

        // done counts the series' tracks whose rawValue is in completedGuidedIds, so two finished
        // tracks of the stress series show 2/5 completed.
        MeditationSeries.entries.forEach { series ->
            val done = series.tracks.count { it.rawValue in completed }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(series.title(), fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = palette.textPrimary)
                    Text("$done/${series.tracks.size} ${L10n.t("tamamlandı", "completed")}", fontSize = 11.sp, color = palette.textSecondary)
                }
                // The queue skips completed tracks and goes on from the first one left.
                TextButton(onClick = { engine.startTrackQueue(series.tracks) }) {
                    Text(L10n.t("Seriyi Başlat", "Start Series"), color = palette.gold, fontWeight = FontWeight.Bold)
                }
            }
            // Every track row goes through trackRow, so selection, playing and completed marks
            // work the same in each list.
            series.tracks.forEach { trackRow(it) }
        }

        Text(L10n.t("GECE TELKİNLERİ", "NIGHT AFFIRMATIONS"), fontSize = 10.sp, fontWeight = FontWeight.Bold, color = palette.textSecondary)
        // Night affirmations and historical stories come from GuidedAudioTrack's own lists rather
        // than from a series.
        GuidedAudioTrack.nightAffirmations.forEach { trackRow(it) }
        Text(L10n.t("TARİHİ HİKAYELER", "HISTORICAL STORIES"), fontSize = 10.sp, fontWeight = FontWeight.Bold, color = palette.textSecondary)
        GuidedAudioTrack.historicalStories.forEach { trackRow(it) }
        // The NONE row is never marked playing or completed; tapping it goes through the same
        // toggle call as the tracks.
        TrackRow(GuidedAudioTrack.NONE, selected == GuidedAudioTrack.NONE, false, false) { engine.previewOrToggleGuidedTrack(GuidedAudioTrack.NONE) }

        // Flexible tracks stretch or shorten their pauses to the chosen length.
        Text(L10n.t("Meditasyon süresi", "Meditation length"), fontSize = 12.sp, color = palette.textSecondary)
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // weight(1f) spreads the duration chips evenly across the row.
            GuidedDurationOption.entries.forEach { option ->
                ChoiceChip(option.title(), option == duration, Modifier.weight(1f)) { engine.setGuidedDuration(option) }
            }
        }
        LabeledSlider(L10n.t("Ses yüksekliği", "Voice volume"), "${(voiceVolume * 100).toInt()}%", voiceVolume, 0.05f..1f) { engine.setGuidedVoiceVolume(it) }
        // Voice speed spans 0.7..1.3 and is shown with two decimals, 1.0 as 1.00x, formatted with
        // the device's default locale.
        LabeledSlider(L10n.t("Konuşma hızı", "Voice speed"), "%.2fx".format(voiceSpeed), voiceSpeed, 0.7f..1.3f) { engine.setGuidedVoiceSpeed(it) }
    }
}

/**
 * Stateless: the caller decides selected, playing and completed, and onClick is all the row does.
 */
@Composable
private fun TrackRow(track: GuidedAudioTrack, selected: Boolean, playing: Boolean, completed: Boolean, onClick: () -> Unit) {
    val palette = LocalUykucuPalette.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(if (selected) palette.goldLight else palette.surfaceSubtle)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 9.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A check mark prefixes the title of a completed track.
        Text(
            (if (completed) "✓ " else "") + track.title(),
            fontSize = 12.5.sp, color = if (selected) palette.gold else palette.textPrimary, modifier = Modifier.weight(1f),
        )
        // A playing track shows a stop square in place of its duration label.
        Text(if (playing) "■" else track.durationLabel(), fontSize = 11.sp, color = palette.textSecondary)
    }
}

/**
 * rating and evaluation live in remember, so each time the dialog enters composition it starts
 * with no stars and no word.
 */
@Composable
private fun EvaluationDialog(onSave: (evaluation: String, rating: Int) -> Unit, onSkip: () -> Unit) {
    val palette = LocalUykucuPalette.current
    // Zero means no star chosen yet; Save stays disabled until a star is tapped.
    var rating by remember { mutableIntStateOf(0) }
    var evaluation by remember { mutableStateOf("") }
    // Each pair holds the stored key and the shown label, so the saved evaluation is the key
    // whatever the language.
    val words = listOf(
        "rested" to L10n.t("Dinlendim", "Rested"),
        "normal" to L10n.t("Normal", "Okay"),
        "tired" to L10n.t("Yorgunum", "Tired"),
    )
    // A tap outside or back calls onSkip, so dismissing counts as skipping and saves nothing.
    AlertDialog(
        onDismissRequest = onSkip,
        confirmButton = {
            Button(
                onClick = { onSave(evaluation.ifEmpty { "normal" }, rating) },
                enabled = rating > 0,
                colors = ButtonDefaults.buttonColors(containerColor = palette.gold, contentColor = palette.background),
            ) { Text(L10n.t("Kaydet", "Save")) }
        },
        dismissButton = { TextButton(onClick = onSkip) { Text(L10n.t("Geç", "Skip"), color = palette.textSecondary) } },
        title = { Text(L10n.t("Gecen nasıldı?", "How was your night?"), color = palette.textPrimary, fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Tapping star n sets the rating to n and fills stars 1..n: a tap on the third
                // gives ★★★☆☆.
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    (1..5).forEach { star ->
                        Text(
                            if (star <= rating) "★" else "☆",
                            fontSize = 30.sp,
                            color = palette.gold,
                            modifier = Modifier.clickable { rating = star },
                        )
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Tapping a word selects it; tapping the selected one again keeps it, so no
                    // word can be cleared once chosen.
                    words.forEach { (key, label) -> ChoiceChip(label, evaluation == key) { evaluation = key } }
                }
            }
        },
        containerColor = palette.surface,
    )
}

/** Seconds as H:MM:SS, or MM:SS under an hour. */
private fun clock(seconds: Long): String {
    // Negative input is clamped to zero, so it shows as 00:00.
    val s = seconds.coerceAtLeast(0)
    // 3725 seconds gives 1:02:05 with the hours unpadded, and 125 gives 02:05.
    return if (s >= 3600) "%d:%02d:%02d".format(s / 3600, s % 3600 / 60, s % 60) else "%02d:%02d".format(s / 60, s % 60)
}
