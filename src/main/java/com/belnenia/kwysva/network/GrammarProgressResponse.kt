package com.belnenia.kwysva.network

import kotlinx.serialization.Serializable

/** The user's grammar exercise record. */
@Serializable
data class GrammarProgressResponse(
    val exercisesAnswered: Int = 0,
    val correctAnswers: Int = 0,
    val rulesPracticed: List<String> = emptyList(),
)
