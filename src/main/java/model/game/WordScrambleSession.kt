/*
 * A word-scramble session: its id, difficulty and the scramble questions to answer.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class WordScrambleSession(
    val sessionId: String,
    val difficulty: MiniGameDifficulty,
    val questions: List<WordScrambleQuestion>,
)
