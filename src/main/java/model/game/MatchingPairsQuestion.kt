package model.game

import kotlinx.serialization.Serializable

/**
 * Two questions with the same englishTranslation match each other.
 */
@Serializable
data class MatchingPairsQuestion(
    val id: String,
    val cornishWord: String,
    val englishTranslation: String,
)
