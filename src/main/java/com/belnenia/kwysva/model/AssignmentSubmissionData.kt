package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * A student's submission for one assignment item. status is the server's string ("COMPLETED",
 * "IN_PROGRESS", "LATE" …).
 */
@Serializable
data class AssignmentSubmissionData(
    val id: String,
    val assignmentItemId: String,
    val userId: String,
    val status: String,
    val score: Int? = null,
    val xpEarned: Int? = null,
    val completedAt: Long? = null,
    val updatedAt: Long = 0L,
)
