package model.game

import kotlinx.serialization.Serializable

/**
 * The words of one crossword; the app lays them out in a grid itself.
 */
@Serializable
data class CrosswordSession(
    val sessionId: String,
    val difficulty: MiniGameDifficulty,
    val clues: List<CrosswordClue>,
)
