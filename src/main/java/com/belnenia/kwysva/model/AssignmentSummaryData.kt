package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * An assignment set for a class. completionCriteria is "COMPLETE_ALL", "SCORE_THRESHOLD" or
 * "XP_TARGET"; completionThreshold is the score or XP the last two need.
 */
@Serializable
data class AssignmentSummaryData(
    val id: String,
    val classId: String,
    val title: String,
    val description: String? = null,
    val teacherId: String = "",
    val classCode: String = "",
    val type: String = "",
    val enabled: Boolean = true,
    val startAt: Long? = null,
    val dueAt: Long,
    val completionCriteria: String = "COMPLETE_ALL",
    val completionThreshold: Int? = null,
    val status: String = "published",
    val itemCount: Int = 0,
    val partsCount: Int = 0,
    val submittedCount: Int = 0,
    val createdAt: Long = 0L,
    val updatedAt: Long = 0L,
)
