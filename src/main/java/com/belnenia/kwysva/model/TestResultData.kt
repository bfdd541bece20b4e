package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * One attempt at an assignment's test; takenAt orders attempts.
 */
@Serializable
data class TestResultData(
    val id: String,
    val assignmentId: String,
    val takenAt: Long,
    val score: Int? = null,
)
