package app.braverix.sleep.features.sleep

import androidx.compose.runtime.Composable

@Composable
fun SleepScreen() {
}
