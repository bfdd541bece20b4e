/*
 * Carries a finished challenge's result: both players, their scores and answers, the winner, the
 * completion time and an optional rivalry record.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Only challengerId and rivalry may be missing from input; the other nullable fields must be
 * present, even if null.
 */
@Serializable
data class ChallengeResultsResponse(
    val challengeId: String,
    val gameType: String,
    val challengerId: String? = null,
    val winnerId: String?,
    val challengerName: String?,
    val challengedName: String?,
    val challengerScore: Int,
    val challengedScore: Int,
    val challengerAnswers: ChallengeAnswerData?,
    val challengedAnswers: ChallengeAnswerData?,
    val completedAt: Long,
    val rivalry: RivalryRecord? = null
)
