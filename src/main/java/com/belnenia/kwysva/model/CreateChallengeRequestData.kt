/*
 * Body for creating a challenge; difficulty is MEDIUM unless the caller sets it.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class CreateChallengeRequestData(
    val opponentId: String,
    val gameType: String,
    val difficulty: String = "MEDIUM",
)
