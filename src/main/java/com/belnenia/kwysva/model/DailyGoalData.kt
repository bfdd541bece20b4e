package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * XP earned today against the user's daily target.
 */
@Serializable
data class DailyGoalData(
    val currentXp: Int = 0,
    val targetXp: Int = 0,
)
