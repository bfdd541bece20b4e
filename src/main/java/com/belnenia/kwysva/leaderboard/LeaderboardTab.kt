/*
 * Describes one leaderboard tab by kind, with an optional class id and name.
 */
package com.belnenia.kwysva.leaderboard

data class LeaderboardTab(
    val type: LeaderboardTabType,
    val classId: String? = null,
    val className: String? = null,
)
