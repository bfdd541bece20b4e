package model.game

import kotlinx.serialization.Serializable

/**
 * hintsUsed counts the words whose first letter was shown; each costs XP.
 */
@Serializable
data class WordSearchResultRequest(
    val sessionId: String,
    val answers: List<WordSearchAnswer>,
    val totalTimeMs: Long,
    val hintsUsed: Int = 0,
)
