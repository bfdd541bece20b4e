/*
 * One day's challenge: an ordered list of rounds plus progress and score counters, which default
 * to 0 when absent from the JSON.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class DailyChallenge(
    val id: String = "",
    val userId: String,
    val challengeDate: String,
    val status: DailyChallengeStatus,
    val rounds: List<DailyChallengeRound>,
    val totalScore: Int = 0,
    val xpEarned: Int = 0,
    val streakBonus: Int = 0,
    val currentStreak: Int = 0,
    val stepsCompleted: Int = 0,
    val healthRemaining: Int = 0,
) {
    /** One step per round. */
    val targetSteps: Int get() = rounds.size

    /**
     * True only for COMPLETED; IN_PROGRESS gives false.
     */
    val completed: Boolean get() = status == DailyChallengeStatus.COMPLETED
}
