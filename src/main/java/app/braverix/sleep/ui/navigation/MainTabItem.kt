package app.braverix.sleep.ui.navigation

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Main navigation tab definition.
 */
data class MainTabItem(
    val index: Int,
    val title: String,
    val icon: ImageVector
)
