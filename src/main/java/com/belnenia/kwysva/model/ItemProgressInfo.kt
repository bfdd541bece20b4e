package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * The user's spaced-repetition state for one item. lifecycleStages is a bit mask of the stages
 * already completed; the timestamps are epoch milliseconds, null when not yet reached.
 */
@Serializable
data class ItemProgressInfo(
    val mastered: Boolean = false,
    val easeFactor: Int = 0,
    val intervalDays: Int = 0,
    val repetitions: Int = 0,
    val responseCount: Int = 0,
    val currentStageIndex: Int = 0,
    val lifecycleStages: Int = 0,
    val timesSeen: Int = 0,
    val timesCorrectInARow: Int = 0,
    val lastReviewedAt: Long? = null,
    val nextReviewAt: Long? = null,
)
