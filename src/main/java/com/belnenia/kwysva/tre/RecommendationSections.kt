/*
 * Pairs an optional difficulty recommendation with a list of card recommendations.
 */
package com.belnenia.kwysva.tre

import model.RecommendationItem

data class RecommendationSections(
    val difficulty: RecommendationItem?,
    val cards: List<RecommendationItem>
)
