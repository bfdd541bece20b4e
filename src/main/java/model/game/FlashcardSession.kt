/*
 * A flashcard deck; its session identifier is called id here, not sessionId.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class FlashcardSession(
    val id: String,
    val cards: List<FlashcardQuestion>,
)
