package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/**
 * Plays the user's turn of a global challenge: gameType (e.g. "WORD_SCRAMBLE") picks the game,
 * which then reports its score for challengeId. Shown fullscreen (see isGameDestination).
 */
@Serializable
data class GlobalChallengeGameRoute(
    val challengeId: String,
    val gameType: String,
    val difficulty: String? = null,
)
