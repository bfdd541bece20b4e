package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/** The signed-in student's progress on one assignment, opened from a class. */
@Serializable
data class AssignmentDetailRoute(
    val assignmentId: String,
)
