package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * One participant's standing in a live session. rank is null until the participant has answered.
 */
@Serializable
data class LiveSessionLeaderboardEntryData(
    val userId: String,
    val displayName: String,
    val rank: Int? = null,
    val totalPoints: Int = 0,
    val correctAnswers: Int = 0,
    val wrongAnswers: Int = 0,
    val totalAnswered: Int = 0,
)
