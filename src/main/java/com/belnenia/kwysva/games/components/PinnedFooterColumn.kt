/*
 * Splits a column into a scrolling top slot and a footer slot, so the footer always keeps its
 * natural height below whatever the top slot is given.
 */
package com.belnenia.kwysva.games.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A game column whose [footer] stays pinned at the bottom while [topContent] takes the rest of
 * the height and scrolls when it does not fit.
 */
@Composable
fun PinnedFooterColumn(
    topContent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    footer: @Composable ColumnScope.() -> Unit,
) {
    Column(modifier = modifier) {
        // weight(1f) gives this column only the height left after the footer is measured. The
        // scroll comes after it, so long content scrolls inside that height instead of pushing the
        // footer off screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            content = topContent,
        )
        Column(modifier = Modifier.fillMaxWidth(), content = footer)
    }
}
