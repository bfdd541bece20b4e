/*
 * Scores and XP for a finished daily challenge, one result per round; achievementXpEarned is kept
 * separate and never counted in totalXp.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class DailyChallengeResult(
    val userId: String,
    val totalScore: Int,
    val roundResults: List<DailyChallengeRoundResult>,
    val xpEarned: Int,
    val streakBonus: Int,
    val achievementXpEarned: Int,
    val challengeStreak: Int,
) {
    /** XP from the rounds plus the streak bonus. */
    val totalXp: Int get() = xpEarned + streakBonus
}
