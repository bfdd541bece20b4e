/*
 * Two placeholders built on SkeletonCard: one stretches across its parent and takes everything
 * else from the caller, and the other has a fixed size of 150 by 140 dp.
 */
package com.belnenia.kwysva.tre

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.components.SkeletonCard

/** A pulsing full-width placeholder for a home card whose data is still loading; [modifier] sets its height. */
@Composable
fun ShimmerLoadingCard(modifier: Modifier = Modifier) {
    // fillMaxWidth is applied after the caller's modifier, so any padding the caller passes still
    // narrows the card.
    SkeletonCard(modifier = modifier.fillMaxWidth())
}

/** A pulsing placeholder the size of one recommendation card in the carousel. */
@Composable
fun ShimmerPlaceholderCard() {
    SkeletonCard(modifier = Modifier.width(150.dp).height(140.dp))
}
