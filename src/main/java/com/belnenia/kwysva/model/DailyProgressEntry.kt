package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * One day of the weekly progress; date is the day's epoch milliseconds.
 */
@Serializable
data class DailyProgressEntry(
    val date: Long,
    val itemsLearned: Int = 0,
    val itemsReviewed: Int = 0,
    val xpEarned: Int = 0,
    val goalCompleted: Boolean = false,
)
