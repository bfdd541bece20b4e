/*
 * Turns a lazy list's or grid's layout info into a single "near the end" boolean and fires a
 * callback each time that boolean turns from false to true. Both extensions compute the boolean in
 * a derivedStateOf, so layout changes that leave it unchanged cause no recomposition. Each then
 * hands a reader of that boolean to one private effect, which watches it through snapshotFlow.
 */
package com.belnenia.kwysva.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/**
 * Calls [onReachEnd] when the last visible item comes within [reachThreshold] items of the end
 * of the list. It fires once per approach: scrolling away and back, or new items arriving and
 * being scrolled to, fires it again.
 */
@Composable
fun LazyListState.OnReachEnd(reachThreshold: Int = 3, onReachEnd: () -> Unit) {
    val state = this
    val reachedEnd by remember(state, reachThreshold) {
        derivedStateOf {
            val info = state.layoutInfo
            // With no visible items, as before the first layout, the end counts as not reached.
            val lastVisible = info.visibleItemsInfo.lastOrNull()?.index ?: return@derivedStateOf false
            // With 20 items and the default threshold of 3, the end counts as reached once index
            // 16 is visible, since 16 >= 20 - 1 - 3. An empty list never counts.
            info.totalItemsCount > 0 && lastVisible >= info.totalItemsCount - 1 - reachThreshold
        }
    }
    ReachEndEffect({ reachedEnd }, onReachEnd)
}

/** [LazyListState.OnReachEnd] for grids. */
@Composable
fun LazyGridState.OnReachEnd(reachThreshold: Int = 3, onReachEnd: () -> Unit) {
    val state = this
    val reachedEnd by remember(state, reachThreshold) {
        derivedStateOf {
            val info = state.layoutInfo
            val lastVisible = info.visibleItemsInfo.lastOrNull()?.index ?: return@derivedStateOf false
            info.totalItemsCount > 0 && lastVisible >= info.totalItemsCount - 1 - reachThreshold
        }
    }
    ReachEndEffect({ reachedEnd }, onReachEnd)
}

@Composable
private fun ReachEndEffect(reachedEnd: () -> Boolean, onReachEnd: () -> Unit) {
    val currentOnReachEnd by rememberUpdatedState(onReachEnd)
    // Keyed on Unit, so the collector starts once and keeps running across recompositions.
    // rememberUpdatedState lets it still call the newest callback.
    LaunchedEffect(Unit) {
        // distinctUntilChanged followed by filter lets only false-to-true changes through, so
        // staying at the end for many frames fires the callback once.
        snapshotFlow(reachedEnd)
            .distinctUntilChanged()
            .filter { it }
            .collect { currentOnReachEnd() }
    }
}
