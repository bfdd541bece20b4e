package com.belnenia.kwysva.network

import kotlinx.serialization.Serializable

/** A challenge sent to one user, with the game and difficulty by constant name. */
@Serializable
data class CreateGlobalChallengeRequest(
    val opponentId: String,
    val gameType: String,
    val difficulty: String,
)
