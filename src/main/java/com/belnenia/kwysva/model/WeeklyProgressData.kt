package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * The user's progress over one week, one dailyBreakdown entry per day.
 */
@Serializable
data class WeeklyProgressData(
    val id: String,
    val userId: String,
    val weekStartDate: Long,
    val weekEndDate: Long,
    val dailyBreakdown: List<DailyProgressEntry> = emptyList(),
    val totalItemsLearned: Int = 0,
    val totalItemsReviewed: Int = 0,
    val totalXpEarned: Int = 0,
    val currentStreak: Int = 0,
) {
    /**
     * Days of the breakdown with any activity: an item learned or reviewed, or XP earned.
     */
    val daysActive: Int
        get() = dailyBreakdown.count { it.itemsLearned > 0 || it.itemsReviewed > 0 || it.xpEarned > 0 }
}
