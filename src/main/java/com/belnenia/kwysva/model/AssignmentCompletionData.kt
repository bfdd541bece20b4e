package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Data class representing assignment completion status
 * @property complete Whether the assignment is complete
 * @property late Whether the assignment was submitted late
 * @property averageScore The average score of the assignment, or null
 * @property xpEarned The amount of XP earned for completing the assignment
 * @property criteriaDone How many of the assignment's completion criteria are met
 */
@Serializable
data class AssignmentCompletionData(
    val complete: Boolean = false,
    val late: Boolean = false,
    val averageScore: Int? = null,
    val xpEarned: Int = 0,
    val criteriaDone: Int = 0
)
