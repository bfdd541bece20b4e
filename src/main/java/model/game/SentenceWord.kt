/*
 * A word tile that correctOrder refers to by id; its part of speech may be absent.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class SentenceWord(
    val id: String,
    val text: String,
    val type: WordType? = null,
)
