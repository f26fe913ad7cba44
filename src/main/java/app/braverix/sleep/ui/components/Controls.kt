/*
 * Small palette-coloured controls shared by the Sleep and Settings tabs: a section card, a choice
 * chip, a selectable row with a swatch, a labelled switch, a minus/plus stepper and a labelled
 * slider.
 */
package app.braverix.sleep.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.braverix.sleep.ui.theme.LocalUykucuPalette

/**
 * Padding comes after the background and border, so the 16 dp inset sits inside the rounded
 * surface. Children are spaced 10 dp apart, and the title counts as one of them.
 */
@Composable
fun SectionCard(title: String? = null, content: @Composable ColumnScope.() -> Unit) {
    val palette = LocalUykucuPalette.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(palette.surface, RoundedCornerShape(18.dp))
            .border(1.dp, palette.border, RoundedCornerShape(18.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // A null title draws nothing, so content starts at the top with no gap. An empty string
        // still adds an empty Text and a 10 dp gap.
        title?.let { Text(it, fontSize = 11.sp, fontWeight = FontWeight.Bold, color = palette.textSecondary) }
        content()
    }
}

/**
 * The clip comes before the background and clickable, so the fill and the press ripple both stay
 * inside the 10 dp corners. Padding comes after clickable, so the padded area is part of the touch
 * target. The caller's modifier comes first and shapes the outer box, for example a weight inside
 * a Row.
 */
@Composable
fun ChoiceChip(label: String, selected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val palette = LocalUykucuPalette.current
    Text(
        label,
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(if (selected) palette.gold else palette.surfaceSubtle)
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 7.dp),
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        color = if (selected) palette.background else palette.textPrimary,
        maxLines = 1,
    )
}

/**
 * Selection changes both the row fill (goldLight) and the label colour (gold). The swatch colour
 * stays the same in both states.
 */
@Composable
fun SelectRow(label: String, swatch: Color, selected: Boolean, onClick: () -> Unit) {
    val palette = LocalUykucuPalette.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(if (selected) palette.goldLight else palette.surfaceSubtle)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 9.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The border is drawn over the swatch fill, so the circle stays visible even when the
        // swatch matches the row's fill.
        Box(Modifier.size(18.dp).clip(CircleShape).background(swatch).border(1.dp, palette.border, CircleShape))
        Text(label, fontSize = 13.sp, color = if (selected) palette.gold else palette.textPrimary)
    }
}

/**
 * The label's weight of 1f takes the spare width and keeps the switch at the right edge. The
 * switch holds no state, so it moves only when the caller passes back the value it got from
 * onChange.
 */
@Composable
fun SwitchRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    val palette = LocalUykucuPalette.current
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text(label, fontSize = 13.sp, color = palette.textPrimary, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange, colors = SwitchDefaults.colors(checkedTrackColor = palette.gold))
    }
}

/**
 * The row holds no number. The caller changes it in onMinus or onPlus and passes it back already
 * formatted. The 92 dp minimum width and monospace font stop the buttons from shifting as the text
 * grows, for example from "9" to "10".
 */
@Composable
fun StepperRow(label: String, value: String, onMinus: () -> Unit, onPlus: () -> Unit) {
    val palette = LocalUykucuPalette.current
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text(label, fontSize = 13.sp, color = palette.textSecondary, modifier = Modifier.weight(1f))
        TextButton(onClick = onMinus) { Text("−", color = palette.gold, fontSize = 18.sp) }
        Text(value, modifier = Modifier.widthIn(min = 92.dp), maxLines = 1, fontSize = 15.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace, color = palette.textPrimary)
        TextButton(onClick = onPlus) { Text("+", color = palette.gold, fontSize = 18.sp) }
    }
}

/**
 * Two siblings, a Row and a Slider, are emitted straight into the caller's layout. They stack only
 * inside a Column, such as SectionCard's content.
 */
@Composable
fun LabeledSlider(label: String, value: String, current: Float, range: ClosedFloatingPointRange<Float>, onChange: (Float) -> Unit) {
    val palette = LocalUykucuPalette.current
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, fontSize = 12.sp, color = palette.textSecondary)
        Text(value, fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace, color = palette.gold)
    }
    // No steps are given, so the slider moves continuously. Position and value text are separate
    // inputs, so the caller must format current into value itself.
    Slider(
        value = current,
        onValueChange = onChange,
        valueRange = range,
        colors = SliderDefaults.colors(thumbColor = palette.gold, activeTrackColor = palette.gold),
    )
}
