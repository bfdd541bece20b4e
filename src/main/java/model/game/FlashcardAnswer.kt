/*
 * Whether the player knew one card, matched by questionId, with the time in milliseconds.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class FlashcardAnswer(
    val questionId: String,
    val knew: Boolean,
    val timeMs: Long,
)
