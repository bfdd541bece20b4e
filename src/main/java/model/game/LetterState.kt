/*
 * The result for each letter of a guess, as listed in GuessTheWordGuessResponse.feedback.
 */
package model.game

import kotlinx.serialization.Serializable

/**
 * Ordered best first: where one letter has several states, the lowest ordinal wins.
 */
@Serializable
enum class LetterState {
    CORRECT,
    PRESENT,
    ABSENT,
}
