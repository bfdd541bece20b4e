package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/**
 * Navigation-Ziel für ein Verb-Spiel innerhalb eines Assignments.
 *
 * @param assignmentId ID des Assignments.
 * @param assignmentItemId ID des AssignmentItem — identifiziert das konkrete Übungs-Item.
 * @param level Ganzzahliges Level des Spiels.
 */
@Serializable
data class VerbAssignmentGameRoute(
    val assignmentId: String,
    val assignmentItemId: String,
    val level: Int,
)
