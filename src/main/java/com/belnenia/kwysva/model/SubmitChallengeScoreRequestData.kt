/*
 * Request body that submits a challenge score, optionally with the answers given.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class SubmitChallengeScoreRequestData(
    val score: Int,
    val answerData: ChallengeAnswerData? = null,
)
