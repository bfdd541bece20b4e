package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * One answered question of a challenge round, as stored with the score. metadata carries
 * game-specific extras (guessed letters, attempts, distance …) as strings.
 */
@Serializable
data class ChallengeQuestionAnswer(
    val questionId: String,
    val prompt: String,
    val submittedAnswer: String?,
    val correctAnswer: String,
    val correct: Boolean,
    val timeMs: Long,
    val metadata: Map<String, String> = emptyMap(),
)
