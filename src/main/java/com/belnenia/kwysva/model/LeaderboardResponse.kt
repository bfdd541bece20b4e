package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * A leaderboard page. currentUserEntry is the viewer's own row, which may fall outside entries.
 */
@Serializable
data class LeaderboardResponse(
    val entries: List<LeaderboardEntry> = emptyList(),
    val weekStart: Long? = null,
    val weekEnd: Long? = null,
    val currentUserEntry: LeaderboardEntry? = null,
    val rivalryVisibility: Boolean = false,
)
