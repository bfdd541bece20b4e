package com.belnenia.kwysva.tools.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import resources.KwysvaSpacing

/**
 * Grid of tool tiles.
 * Displays tiles in a 2-column layout with proper spacing and equal heights.
 *
 * @param tiles List of tool tile data to display
 * @param onToolSelected Callback when a tool is selected
 * @param modifier Optional [Modifier]
 */
@Composable
fun ToolsGrid(
    tiles: List<ToolTileData>,
    onToolSelected: (unnamed.KwysvaScreen) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
    ) {
        // Five tiles give rows of 2, 2 and 1. An empty list gives no rows.
        tiles.chunked(2).forEach { rowTiles ->
            Row(
                modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            ) {
                // The row is as tall as its taller tile's minimum intrinsic height, and
                // fillMaxHeight stretches the shorter tile to match, so both tiles in a row get
                // equal heights.
                rowTiles.forEach { tile ->
                    ToolTile(
                        title = tile.title,
                        subtitle = tile.subtitle,
                        statText = tile.statText,
                        icon = tile.icon,
                        accent = tile.accent,
                        onClick = { onToolSelected(tile.screen) },
                        modifier = Modifier.weight(1f).fillMaxHeight(),
                    )
                }
                // If odd number of tiles, add empty space for the last tile
                if (rowTiles.size == 1) {
                    // Without this spacer the lone tile's weight of 1f would claim the whole row
                    // width. Matching it with an equal weight keeps the last tile at half width,
                    // aligned with the tiles above.
                    androidx.compose.foundation.layout.Spacer(
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
    }
}
