package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * A player's answers for one challenge round, sent with the score and shown on the results.
 */
@Serializable
data class ChallengeAnswerData(
    val challengeType: String,
    val questions: List<ChallengeQuestionAnswer>,
    val totalMs: Long,
    val summary: ChallengeAnswerSummary,
)
