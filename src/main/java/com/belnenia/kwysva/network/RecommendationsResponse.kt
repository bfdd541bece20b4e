/*
 * Wraps recommendation items, and an absent recommendations field decodes as an empty list.
 */
package com.belnenia.kwysva.network

import kotlinx.serialization.Serializable
import model.RecommendationItem

@Serializable
data class RecommendationsResponse(
    val recommendations: List<RecommendationItem> = emptyList(),
)
