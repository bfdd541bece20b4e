package model.game

import kotlinx.serialization.Serializable

/**
 * The server's scoring of one guess, one state per letter. revealedWord is set once the game is
 * over, won or lost.
 */
@Serializable
data class GuessTheWordGuessResponse(
    val feedback: List<LetterState>,
    val solved: Boolean,
    val revealedWord: String? = null,
)
