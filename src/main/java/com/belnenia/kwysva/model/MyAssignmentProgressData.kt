/*
 * Serializable bundle of an assignment summary, its items with their submissions, and completion
 * data; completion defaults to null, so decoded input may omit it.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class MyAssignmentProgressData(
    val assignment: AssignmentSummaryData,
    val items: List<AssignmentItemWithSubmissionData>,
    val completion: AssignmentCompletionData? = null,
)
