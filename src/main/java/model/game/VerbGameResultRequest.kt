package model.game

import kotlinx.serialization.Serializable

/**
 * Request para enviar el resultado final de una partida al backend.
 */
@Serializable
data class VerbGameResultRequest(
    val level: Int,
    val questionsCorrect: Int,
    val questionsTotal: Int,
    val totalTimeMs: Long,
)
