/*
 * Draws one course card's loading placeholder by passing the caller's modifier to ShimmerCard,
 * which sets the card's size.
 */
package com.belnenia.kwysva.browse

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belnenia.kwysva.browse.components.ShimmerCard

/** Placeholder for one course card of the loading grid. */
@Composable
fun CourseCardSkeleton(modifier: Modifier = Modifier) {
    ShimmerCard(modifier = modifier)
}
