package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Whose scores a leaderboard ranks; sent to the server by constant name.
 */
@Serializable
enum class LeaderboardScope { GLOBAL, FRIENDS }
