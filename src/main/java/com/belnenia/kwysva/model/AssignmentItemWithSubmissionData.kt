package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * An assignment item with the current student's submission, or null when not started.
 */
@Serializable
data class AssignmentItemWithSubmissionData(
    val item: AssignmentItemData,
    val submission: AssignmentSubmissionData? = null,
)
