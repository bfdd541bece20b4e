/*
 * Wraps a live session summary with its leaderboard, which is empty when absent.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class LiveSessionDetailData(
    val session: LiveSessionSummaryData,
    val leaderboard: List<LiveSessionLeaderboardEntryData> = emptyList(),
)
