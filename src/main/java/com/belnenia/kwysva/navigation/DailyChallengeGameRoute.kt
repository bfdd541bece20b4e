/*
 * Serializable route carrying challenge id, round number, game type and question count, with no
 * field optional.
 */
package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

@Serializable
data class DailyChallengeGameRoute(
    val challengeId: String,
    val roundNumber: Int,
    val gameType: String,
    val questionCount: Int
)
