/*
 * One word-search result, keyed by the word itself rather than by a question id.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class WordSearchAnswer(
    val word: String,
    val correct: Boolean,
    val timeMs: Long,
)
