package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/**
 * The game of a class challenge, shown fullscreen; the game's score goes to the challenge.
 * gameType and difficulty are the challenge's enum names, e.g. "WORD_SCRAMBLE" and "MEDIUM".
 */
@Serializable
data class PeerChallengeGameRoute(
    val challengeId: String,
    val gameType: String,
    val difficulty: String = "MEDIUM",
)
