/*
 * Outcome of a submitted mini-game: score against its maximum, XP earned, correct rounds out of
 * total, and whether it set a new high score.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class MiniGameResultResponse(
    val score: Int,
    val xpEarned: Int,
    val correctCount: Int,
    val totalRounds: Int,
    val isNewHighScore: Boolean,
    val maxPossibleScore: Int,
)
