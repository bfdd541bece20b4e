package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Status of a student's submission for one assignment item. Serialized by constant name.
 */
@Serializable
enum class SubmissionStatusData { NOT_STARTED, IN_PROGRESS, COMPLETED }
