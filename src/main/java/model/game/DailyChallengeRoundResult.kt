/*
 * One round's outcome with derived helpers. isPerfectArrangement needs every question right, and
 * isCorrectOrder needs half or more: 2 of 5 fails because 4 is less than 5. Both are false when
 * questionsTotal is 0, which also keeps the checks from passing on an empty round.
 */
package model.game

import kotlinx.serialization.Serializable

/**
 * Travels as JSON between a game screen and the daily-challenge screen, and on to the server.
 */
@Serializable
data class DailyChallengeRoundResult(
    val roundNumber: Int,
    val gameType: MiniGameType,
    val score: Int,
    val questionsCorrect: Int,
    val questionsTotal: Int,
    val timeTakenMs: Long,
) {
    /** Whole seconds, rounded down: 62 500 ms gives 62. */
    val timeTakenSeconds: Int get() = (timeTakenMs / 1000).toInt()

    /** Every question answered correctly; a round with no questions is never perfect. */
    val isPerfectArrangement: Boolean get() = questionsTotal > 0 && questionsCorrect == questionsTotal

    /** At least half the questions answered correctly, e.g. 3 of 6. */
    val isCorrectOrder: Boolean get() = questionsTotal > 0 && questionsCorrect * 2 >= questionsTotal

    /**
     * Comes from the game type, so every round of one game type shows the same emoji.
     */
    val puzzleEmoji: String get() = gameType.emoji
}
