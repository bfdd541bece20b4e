package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/**
 * Navigation-Ziel für den Lernmodus (Wiederholung) eines Vokabel-Assignments.
 *
 * @param assignmentId ID des zu wiederholenden Vokabel-Assignments.
 */
@Serializable
data class VocabReviewRoute(
    val assignmentId: String,
)
