package com.belnenia.kwysva.tools.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Data class representing a tool tile in the grid.
 */
data class ToolTileData(
    val screen: unnamed.KwysvaScreen,
    val title: String,
    val subtitle: String,
    val statText: String?,
    val icon: ImageVector,
    val accent: Color,
)
