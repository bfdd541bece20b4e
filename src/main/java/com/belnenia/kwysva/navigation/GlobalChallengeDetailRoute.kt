package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/** A challenge between two users (friend, leaderboard or classmate), shown by its id. */
@Serializable
data class GlobalChallengeDetailRoute(
    val challengeId: String,
)
