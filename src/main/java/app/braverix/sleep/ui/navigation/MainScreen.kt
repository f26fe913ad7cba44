/*
 * Shows the app's main tabbed layout. A side navigation rail is used when isExpanded is true, and
 * a floating capsule bar at the bottom is used otherwise. Both layouts render the same TabContent
 * for the selected index. MainScreen holds the selected tab and the lab-open flag as remembered
 * state, the bars write the index back through callbacks, and the Settings tab's callback raises
 * the lab flag. The engine's isPlaying flow hides the navigation while the Sleep tab is playing.
 */
package app.braverix.sleep.ui.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.BarChart
import androidx.compose.material.icons.rounded.Bed
import androidx.compose.material.icons.rounded.NightsStay
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.NavigationRailItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.braverix.sleep.audio.SpatialFrequencyEngine
import app.braverix.sleep.core.localization.L10n
import app.braverix.sleep.features.frequencylab.FrequencyLabScreen
import app.braverix.sleep.features.motion.MotionReportScreen
import app.braverix.sleep.features.settings.SettingsScreen
import app.braverix.sleep.features.sleep.SleepScreen
import app.braverix.sleep.features.stats.StatsScreen
import app.braverix.sleep.ui.theme.LocalUykucuPalette

@Composable
fun MainScreen(isExpanded: Boolean) {
    // Tab index from 0 to 3. It must match MainTabItem.index and the branches in TabContent. Plain
    // remember keeps it across recompositions but not across a configuration change.
    var selectedTab by remember { mutableIntStateOf(0) }
    // Only the Settings tab's onOpenLab sets this to true, and only the lab's onBack clears it.
    var showFrequencyLab by remember { mutableStateOf(false) }
    // collectAsState subscribes to the engine's isPlaying flow, so every playback change
    // recomposes this screen and can show or hide the navigation.
    val isPlaying by SpatialFrequencyEngine.get().isPlaying.collectAsState()
    val palette = LocalUykucuPalette.current

    // The early return replaces the whole layout with the lab. The state above was created before
    // this return, so closing the lab goes back to the tab that was open, normally Settings (index
    // 3).
    if (showFrequencyLab) {
        FrequencyLabScreen(onBack = { showFrequencyLab = false })
        return
    }

    // This list is rebuilt on each recomposition. The position of each item, its index and the
    // TabContent branches must stay in step, or a tap would open a different screen than the one
    // labeled.
    val tabs = listOf(
        MainTabItem(0, L10n.t("Uyku", "Sleep"), Icons.Rounded.NightsStay),
        MainTabItem(1, L10n.t("İstatistik", "Stats"), Icons.Rounded.BarChart),
        MainTabItem(2, L10n.t("Hareket", "Motion"), Icons.Rounded.Bed),
        MainTabItem(3, L10n.t("Ayarlar", "Settings"), Icons.Rounded.Settings),
    )

    if (isExpanded) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .background(palette.background),
        ) {
            // The rail is hidden only when the Sleep tab (0) is selected and playback is running.
            // For example, with the Stats tab (1) selected and audio playing, the rail stays
            // visible.
            if (!(selectedTab == 0 && isPlaying)) {
                NavigationRail(
                    modifier = Modifier.fillMaxHeight(),
                    containerColor = palette.surface,
                    contentColor = palette.textPrimary,
                ) {
                    tabs.forEach { item ->
                        NavigationRailItem(
                            selected = selectedTab == item.index,
                            onClick = { selectedTab = item.index },
                            icon = { Icon(imageVector = item.icon, contentDescription = item.title) },
                            label = { Text(item.title) },
                            colors = NavigationRailItemDefaults.colors(
                                selectedIconColor = palette.gold,
                                selectedTextColor = palette.gold,
                                indicatorColor = palette.goldLight,
                                unselectedIconColor = palette.textSecondary,
                                unselectedTextColor = palette.textSecondary,
                            ),
                        )
                    }
                }
            }

            // weight(1f) gives the content the width the rail leaves free, or the full row when
            // the rail is hidden. The status bar inset is applied only here, not to the rail.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .statusBarsPadding(),
                contentAlignment = Alignment.TopStart,
            ) {
                TabContent(selectedTab = selectedTab, onOpenLab = { showFrequencyLab = true })
            }
        }
    } else {
        // This is the same rule as the rail's: navigation disappears only on the Sleep tab during
        // playback.
        val hideBottomBar = selectedTab == 0 && isPlaying
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(palette.background),
            contentAlignment = Alignment.TopStart,
        ) {
            // While the bar is shown, the navigation bar inset plus 86dp of bottom padding keeps
            // the floating capsule from covering the end of the content. When the bar is hidden,
            // the content reaches the bottom edge with no inset.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .statusBarsPadding()
                    .then(if (hideBottomBar) Modifier else Modifier.navigationBarsPadding().padding(bottom = 86.dp)),
                contentAlignment = Alignment.TopStart,
            ) {
                TabContent(selectedTab = selectedTab, onOpenLab = { showFrequencyLab = true })
            }

            if (!hideBottomBar) {
                // The bar comes after the content in the same Box, so it is drawn on top of it,
                // anchored at the bottom center above the system navigation bar.
                FloatingCapsuleTabBar(
                    tabs = tabs,
                    selectedTab = selectedTab,
                    onSelect = { selectedTab = it },
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .navigationBarsPadding()
                        .padding(horizontal = 18.dp, vertical = 10.dp),
                )
            }
        }
    }
}

/**
 * Sekmeleri tek bir yüzen kapsülün içinde sıralar; seçili sekme altın
 * renginde ve vurgulu bir zeminle gösterilir.
 */
@Composable
private fun FloatingCapsuleTabBar(
    tabs: List<MainTabItem>,
    selectedTab: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The palette supplies every color, so the bar follows whichever palette LocalUykucuPalette
    // provides.
    val palette = LocalUykucuPalette.current
    // Shadow, clip and border all use this one shape so their outlines match.
    val shape = RoundedCornerShape(32.dp)
    // The shadow comes before the clip so the shadow is not cut off. The translucent background
    // comes after the clip, so it fills only the capsule.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .shadow(16.dp, shape, ambientColor = Color.Black, spotColor = Color.Black)
                .clip(shape)
                .background(palette.surface.copy(alpha = 0.94f))
                .border(1.dp, palette.border, shape)
                .padding(horizontal = 6.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        tabs.forEach { item ->
            val selected = selectedTab == item.index
            // remember inside forEach is tied to the item's position in the loop. Reordering the
            // tabs moves the interaction sources with their positions.
            val interaction = remember { MutableInteractionSource() }
            // weight(1f) gives every tab an equal share of the width. Because indication is null,
            // the background highlight is the only visible sign of selection.
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(26.dp))
                        .background(if (selected) palette.surfaceSubtle else Color.Transparent)
                        .clickable(interactionSource = interaction, indication = null) { onSelect(item.index) }
                        .padding(vertical = 7.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // The selected tab is gold. The others use the primary text color at 85% alpha,
                // with the same rule applied to the label below.
                Icon(
                    imageVector = item.icon,
                    contentDescription = item.title,
                    modifier = Modifier.size(21.dp),
                    tint = if (selected) palette.gold else palette.textPrimary.copy(alpha = 0.85f),
                )
                // maxLines = 1 keeps each label on a single line, so the height stays equal across
                // tabs.
                Text(
                    item.title,
                    color = if (selected) palette.gold else palette.textPrimary.copy(alpha = 0.85f),
                    fontSize = 10.5.sp,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Hem kompakt (alt çubuk) hem genişletilmiş (rayla) sınıfın ortak
 * olduğu dört sekme gövdesi.
 */
@Composable
private fun TabContent(
    selectedTab: Int,
    onOpenLab: () -> Unit,
) {
    // An index outside 0..3 matches no branch and renders an empty body.
    when (selectedTab) {
        0 -> SleepScreen()
        1 -> StatsScreen()
        2 -> MotionReportScreen()
        // Only Settings receives onOpenLab, so the frequency lab can be opened only from this tab.
        3 -> SettingsScreen(onOpenFrequencyLab = onOpenLab)
    }
}
