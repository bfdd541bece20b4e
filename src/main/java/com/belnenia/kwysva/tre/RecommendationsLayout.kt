/*
 * Splits recommendations into a difficulty suggestion and course or mini-game cards, keeping input
 * order and dropping other types.
 */
package com.belnenia.kwysva.tre

import model.RecommendationItem
import model.RecommendationType

fun partitionRecommendations(items: List<RecommendationItem>): RecommendationSections {
    // Only the first difficulty suggestion is kept; with none, this is null.
    val difficulty = items.firstOrNull { it.type == RecommendationType.DIFFICULTY_SUGGESTION }
    val cards = items.filter { it.type == RecommendationType.COURSE || it.type == RecommendationType.MINI_GAME }
    return RecommendationSections(difficulty = difficulty, cards = cards)
}
