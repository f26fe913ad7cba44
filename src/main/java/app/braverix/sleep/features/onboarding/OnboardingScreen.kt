/*
 * Collects a display name and an age on one Compose screen and passes both to the caller through
 * onFinished. Both values live in remembered local state. The text field writes name, the two
 * wheel rows step age by one within 10..99, and the continue row reads both when tapped. The
 * continue row's colors follow canContinue, but its click handler has no enabled flag, so a blank
 * name is replaced by a localized default rather than blocked. Every user-facing string goes
 * through L10n.t with a Turkish and an English variant, and every color comes from
 * LocalUykucuPalette.
 */
package app.braverix.sleep.features.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowForward
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.braverix.sleep.core.localization.L10n
import app.braverix.sleep.ui.theme.LocalUykucuPalette
import kotlin.math.max
import kotlin.math.min

/**
 * onFinished runs on every tap of the continue row, with the trimmed name (or a fallback) and the
 * current age. Nothing here stops it from being called more than once.
 */
@Composable
fun OnboardingScreen(
    onFinished: (name: String, age: Int) -> Unit,
) {
    val palette = LocalUykucuPalette.current
    // remember keeps these values across recompositions only. They are not saved to instance
    // state, so they reset to their starting values if the composition is recreated.
    var name by remember { mutableStateOf("") }
    // The default age is 28. It can only move by single steps whose targets are clamped, so it
    // stays within 10..99.
    var age by remember { mutableIntStateOf(28) }

    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(palette.background, palette.backgroundSecondary, palette.background),
                    ),
                )
                .safeDrawingPadding()
                .padding(horizontal = 24.dp, vertical = 18.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Brand header
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            Text(
                "U Y K U C U",
                color = palette.gold,
                fontSize = 11.5.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 2.6.sp,
            )
        }

        // This spacer and the later weight(1f) spacer split the leftover height 0.55 : 1, about
        // 35% above the content and 65% below. That places the title and form above the vertical
        // center.
        Spacer(Modifier.weight(0.55f))

        Text(
            L10n.t("Seni Tanıyalım", "Let's Get to Know You"),
            color = palette.textPrimary,
            fontSize = 30.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily.Serif,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(10.dp))
        Text(
            L10n.t(
                "Sana özel bir uyku deneyimi sunabilmemiz için adını ve yaşını gir.",
                "Enter your name and age so we can personalize your sleep experience.",
            ),
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 0.dp),
            color = palette.textSecondary,
            fontSize = 13.5.sp,
            textAlign = TextAlign.Center,
            lineHeight = 19.sp,
        )

        // Fixed gap between the subtitle and the form card. The weighted spacers absorb all
        // remaining height.
        Spacer(Modifier.height(26.dp))

        // Inset form card
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(palette.surface, RoundedCornerShape(22.dp))
                    .border(1.dp, palette.border, RoundedCornerShape(22.dp))
                    .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Name
            Text(
                L10n.t("ADIN YA DA HİTAP ŞEKLİ", "YOUR NAME OR NICKNAME"),
                color = palette.textSecondary,
                fontSize = 10.5.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.8.sp,
            )
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .background(palette.surfaceSubtle)
                        .padding(horizontal = 14.dp, vertical = 13.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Icon(
                    Icons.Rounded.Person,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = palette.gold,
                )
                // weight(1f) lets the field take all the row width left after the icon. Both
                // children are drawn stacked from the top-left, so the placeholder sits exactly
                // under the input text.
                Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    // The placeholder shows only while name is exactly empty. A single space hides
                    // it even though canContinue stays false.
                    if (name.isEmpty()) {
                        Text(
                            L10n.t("Örn. Deniz", "e.g. Alex"),
                            color = palette.textTertiary,
                            fontSize = 15.sp,
                        )
                    }
                    BasicTextField(
                        value = name,
                        onValueChange = { if (it.length <= 30) name = it },
                        modifier = Modifier.fillMaxWidth(),
                        readOnly = false,
                        textStyle =
                            TextStyle(
                                color = palette.textPrimary,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Medium,
                            ),
                        singleLine = true,
                        cursorBrush = SolidColor(palette.gold),
                    )
                }
            }

            // The divider is drawn with the border color at 60% alpha, so it reads lighter than
            // the card outline.
            HorizontalDivider(color = palette.border.copy(alpha = 0.6f))

            // Age header
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    L10n.t("YAŞIN", "YOUR AGE"),
                    color = palette.textSecondary,
                    fontSize = 10.5.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.8.sp,
                )
                // This readout uses the same age state as the picker below, so it updates on every
                // step.
                Text(
                    "$age ${L10n.t("yaşında", "years")}",
                    color = palette.gold,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
            }

            // Wheel-style age picker
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // previousAge is clamped at 10. At age 10 it would equal age, so the row text is
                // blanked and the click is disabled, leaving an inert empty row. At age 11, one
                // tap moves to 10.
                val previousAge = max(age - 1, 10)
                // nextAge is clamped at 99, mirroring the lower bound. At 98 a tap yields 99, and
                // at 99 the lower row goes blank and inert.
                val nextAge = min(age + 1, 99)
                // The blank row still keeps its padding and font size, so the picker's height does
                // not jump at either limit.
                Text(
                    text = if (age > 10) "$previousAge" else "",
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .clickable(enabled = age > 10) { age = previousAge }
                            .padding(vertical = 4.dp),
                    color = palette.textTertiary,
                    fontSize = 17.sp,
                    textAlign = TextAlign.Center,
                )
                // Only this center cell has a filled background, marking the selected value. The
                // neighbor rows above and below are tap targets.
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(palette.surfaceSubtle)
                            .padding(vertical = 8.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "$age",
                        color = palette.textPrimary,
                        fontSize = 21.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                // Tapping the lower neighbor raises the age by one. There is no drag or fling, so
                // each tap steps exactly one year.
                Text(
                    text = if (age < 99) "$nextAge" else "",
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .clickable(enabled = age < 99) { age = nextAge }
                            .padding(vertical = 4.dp),
                    color = palette.textTertiary,
                    fontSize = 17.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }

        // Takes the larger share of the leftover height, pushing the continue row toward the
        // bottom edge.
        Spacer(Modifier.weight(1f))

        // Primary CTA
        val canContinue = name.trim().isNotEmpty()
        // canContinue (trimmed name not empty) only switches colors between gold and muted. For
        // example, "  " trims to empty and shows the greyed style.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(54.dp)
                    .clip(RoundedCornerShape(27.dp))
                    .background(
                        if (canContinue) palette.gold else palette.surfaceSubtle,
                    )
                    .border(
                        1.dp,
                        if (canContinue) palette.gold else palette.border,
                        RoundedCornerShape(27.dp),
                    )
                    .clickable {
                        // Trimming here means " Ada " is passed on as "Ada". Because this
                        // clickable is never disabled, a tap in the greyed state still reaches
                        // onFinished.
                        val finalName = name.trim()
                        onFinished(
                            if (finalName.isBlank()) {
                                // This fallback replaces a blank name. It is only reached when the
                                // row is tapped while shown greyed.
                                L10n.t("Deniz", "Guest")
                            } else {
                                finalName
                            },
                            age,
                        )
                    },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon and label both use the background color on gold when enabled, and the
            // secondary text color when muted, so they follow the same canContinue switch as the
            // row.
            Icon(
                Icons.AutoMirrored.Rounded.ArrowForward,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = if (canContinue) palette.background else palette.textSecondary,
            )
            // Fixed gap between the arrow and the label. The row centers them together as one
            // group.
            Spacer(Modifier.width(8.dp))
            Text(
                L10n.t("Devam Et", "Continue"),
                color = if (canContinue) palette.background else palette.textSecondary,
                fontSize = 15.5.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
