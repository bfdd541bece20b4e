/*
 * Sizes a SkeletonCard as a course card, full width and 200 dp tall. These are applied after the
 * caller's own modifier.
 */
package com.belnenia.kwysva.browse.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.components.SkeletonCard

/** A pulsing placeholder the size of a course card, shown while courses load. */
@Composable
fun ShimmerCard(modifier: Modifier = Modifier) {
    SkeletonCard(modifier = modifier.fillMaxWidth().height(200.dp))
}
