/*
 * One unscrambled word: what was submitted, whether it was correct, and time taken.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class WordScrambleAnswer(
    val questionId: String,
    val submittedWord: String,
    val correct: Boolean,
    val timeMs: Long,
)
