package model.game

import kotlinx.serialization.Serializable

/**
 * The words to hide; the app builds the letter grid itself. A null timeLimitSeconds means untimed.
 */
@Serializable
data class WordSearchSession(
    val sessionId: String,
    val difficulty: MiniGameDifficulty,
    val words: List<WordSearchClue>,
    val timeLimitSeconds: Int? = null,
)
