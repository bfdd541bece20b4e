package model.game

import kotlinx.serialization.Serializable

/**
 * guesses lists the letters in the order they were tried.
 */
@Serializable
data class HangmanResultRequest(
    val sessionId: String,
    val guesses: List<HangmanAnswer>,
    val won: Boolean,
    val totalTimeMs: Long,
    val hintUsed: Boolean = false,
)
