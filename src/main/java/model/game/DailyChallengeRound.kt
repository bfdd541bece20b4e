/*
 * One daily-challenge round: which mini-game to play and how many questions; timeLimitSeconds may
 * be absent.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class DailyChallengeRound(
    val roundNumber: Int,
    val gameType: MiniGameType,
    val questionCount: Int,
    val timeLimitSeconds: Int? = null,
) {
    /** Round numbers start at 1, so round 1 has index 0. */
    val roundIndex: Int get() = roundNumber - 1
}
