/*
 * Whether a daily challenge is still in play or finished; DailyChallenge.completed tests for
 * COMPLETED.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
enum class DailyChallengeStatus {
    IN_PROGRESS,
    COMPLETED,
}
