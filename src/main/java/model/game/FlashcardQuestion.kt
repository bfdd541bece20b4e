/*
 * One card: a Cornish word and its English translation, identified by id.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class FlashcardQuestion(
    val id: String,
    val cornishWord: String,
    val englishTranslation: String,
)
