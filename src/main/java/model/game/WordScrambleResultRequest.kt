package model.game

import kotlinx.serialization.Serializable

/**
 * hintsUsed counts the questions whose first letter was revealed; each costs XP.
 */
@Serializable
data class WordScrambleResultRequest(
    val sessionId: String,
    val answers: List<WordScrambleAnswer>,
    val totalTimeMs: Long,
    val hintsUsed: Int = 0,
)
