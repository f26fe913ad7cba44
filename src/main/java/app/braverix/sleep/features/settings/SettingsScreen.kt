package app.braverix.sleep.features.settings

import androidx.compose.runtime.Composable

@Composable
fun SettingsScreen(onOpenFrequencyLab: () -> Unit) {
}

@Composable
fun AlarmRingingDialog() {
}
