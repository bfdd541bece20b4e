package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Data class representing the data for submitting an assignment item
 * @property status The status of the submission
 * @property score The score of the submission, or null
 * @property xpEarned The amount of XP earned for the submission, or null
 */
@Serializable
data class AssignmentItemSubmitData(
    val status: SubmissionStatusData,
    val score: Int? = null,
    val xpEarned: Int? = null
)
