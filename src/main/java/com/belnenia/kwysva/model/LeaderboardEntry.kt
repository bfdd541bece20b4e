package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * One ranked user on a leaderboard. primaryScore is the score already formatted for display.
 */
@Serializable
data class LeaderboardEntry(
    val userId: String,
    val displayName: String,
    val xp: Int = 0,
    val rank: Int,
    val avatarEmoji: String? = null,
    val profilePictureUrl: String? = null,
    val firstName: String = "",
    val lastName: String = "",
    val primaryScore: String = "",
    val percentageComplete: Int? = null,
    val progressRequested: Boolean = false,
    val solvedTasksCount: Int = 0,
    val finishedLessonsCount: Int = 0,
)
