/*
 * Holds the values needed to open one game from an assignment item, and is serializable with
 * kotlinx.serialization.
 */
package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/**
 * Callers must give the three ids; difficulty defaults to "MEDIUM", the time limit to 60 seconds,
 * and questionCount and assignedDate to null.
 */
@Serializable
data class AssignmentGameRoute(
    val assignmentId: String,
    val assignmentItemId: String,
    val gameType: String,
    val difficulty: String = "MEDIUM",
    val questionCount: Int? = null,
    val timeLimitSeconds: Int = 60,
    val assignedDate: String? = null,
)
