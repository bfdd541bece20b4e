/*
 * A word-guessing session that reveals only the word's length and a hint; maxAttempts defaults to
 * six guesses.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class GuessTheWordSession(
    val sessionId: String,
    val wordLength: Int,
    val difficulty: MiniGameDifficulty,
    val hint: String,
    val lemma: String? = null,
    val maxAttempts: Int = 6,
)
