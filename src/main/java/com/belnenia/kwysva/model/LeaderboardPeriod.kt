package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Time window of a leaderboard; sent to the server by constant name.
 */
@Serializable
enum class LeaderboardPeriod { WEEKLY }
