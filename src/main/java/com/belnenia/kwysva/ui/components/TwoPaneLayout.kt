/*
 * Lays out a fixed-width list pane, a 1dp divider and a detail pane that takes the remaining
 * width, with the whole row centred and capped at a maximum width. It also draws a centred
 * icon-and-text placeholder for an empty detail pane. The caller passes both panes in as
 * composable lambdas, and the layout holds no state of its own. Both composables take their
 * colours from LocalKwysvaColors.current.
 */
package com.belnenia.kwysva.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import resources.KwysvaSpacing
import resources.LocalKwysvaColors

val TWO_PANE_MIN_WIDTH: Dp = 720.dp
val TWO_PANE_LIST_WIDTH: Dp = 360.dp

@Composable
fun TwoPaneLayout(
    listPane: @Composable () -> Unit,
    detailPane: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    listPaneWidth: Dp = TWO_PANE_LIST_WIDTH,
    maxContentWidth: Dp = 1400.dp,
) {
    val colors = LocalKwysvaColors.current
    // The Box fills the available space, and wrapContentWidth centres the capped Row inside it. On
    // a 1600dp window with the default 1400dp cap, this leaves 100dp of margin on each side.
    Box(modifier = modifier.fillMaxSize().wrapContentWidth(Alignment.CenterHorizontally)) {
        Row(
            modifier = Modifier.widthIn(max = maxContentWidth).fillMaxSize(),
        ) {
            // The list pane always gets exactly listPaneWidth, however wide the window is.
            Box(modifier = Modifier.width(listPaneWidth).fillMaxHeight()) {
                listPane()
            }
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(colors.secondaryBackground),
            )
            // With weight(1f), the detail pane gets whatever is left after the list pane and
            // divider. With the defaults at full cap, that is 1400 - 360 - 1 = 1039dp.
            Box(modifier = Modifier.weight(1f).fillMaxHeight()) {
                detailPane()
            }
        }
    }
}

@Composable
fun DetailPanePlaceholder(
    icon: ImageVector,
    text: String,
    modifier: Modifier = Modifier,
) {
    val colors = LocalKwysvaColors.current
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // The column is limited to 70% of the pane width, so long text wraps before it reaches the
        // edges.
        Column(
            modifier = Modifier.fillMaxWidth(0.7f),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The icon has a null contentDescription because the Text below carries the meaning.
            Icon(
                icon,
                contentDescription = null,
                modifier = Modifier.size(KwysvaSpacing.xxxl),
                tint = colors.tertiaryText,
            )
            Text(
                text = text,
                color = colors.secondaryText,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}
