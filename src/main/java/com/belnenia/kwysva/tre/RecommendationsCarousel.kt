/*
 * Renders a titled horizontal strip of recommendations. The incoming list is split into card items
 * and an optional difficulty suggestion. The suggestion appears as a banner under the heading, and
 * the cards fill a lazily composed row. While loading with no items yet, three placeholder cards
 * take the row's place; when there is nothing at all to show, the composable emits nothing. Taps
 * are passed up through the two callbacks unchanged.
 */
package com.belnenia.kwysva.tre

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import model.RecommendationItem
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources
import unnamed.KwysvaScreen

@Composable
fun RecommendationsCarousel(
    recommendations: List<RecommendationItem>,
    loading: Boolean,
    onStartLearningSession: (String) -> Unit,
    onGameSelected: (KwysvaScreen) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    val partitioned = partitionRecommendations(recommendations)
    // Placeholders depend on the raw list, not the partitioned cards, so a load that already has
    // items shows those items instead of the shimmer.
    val showShimmer = loading && recommendations.isEmpty()

    // Nothing to show: not loading, no cards and no difficulty suggestion
    if (!showShimmer && partitioned.cards.isEmpty() && partitioned.difficulty == null) {
        return
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.S),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = strings.recommendationsForYou,
            style = MaterialTheme.typography.headlineMedium,
            color = colors.primaryText,
            modifier = Modifier.padding(horizontal = KwysvaSpacing.M),
        )
        partitioned.difficulty?.let { suggestion ->
            Row(Modifier.padding(horizontal = KwysvaSpacing.M), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                DifficultySuggestionBanner(
                    suggestion,
                )
            }
        }
        if (showShimmer) {
            ShimmerCarouselRow()
        } else {
            LazyRow(
                contentPadding = PaddingValues(horizontal = KwysvaSpacing.M),
                horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.M),
            ) {
                // Each card's id is its key, so ids must be unique within the row; stable keys
                // also let the row keep per-item state when the list changes order.
                items(partitioned.cards, key = { it.id }) { card ->
                    RecommendationCard(
                        item = card,
                        onStartLearningSession = onStartLearningSession,
                        onOpenRecommendation = onGameSelected,
                    )
                }
            }
        }
    }
}

@Composable
private fun ShimmerCarouselRow() {
    LazyRow(
        contentPadding = PaddingValues(horizontal = KwysvaSpacing.M),
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.M),
    ) {
        // The placeholder count is fixed at three, regardless of how many items later arrive.
        items(3) {
            ShimmerPlaceholderCard()
        }
    }
}
