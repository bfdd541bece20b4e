package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/** One challenge between classmates: answer it, play it, see the result. */
@Serializable
data class PeerChallengeDetailRoute(
    val challengeId: String,
)
