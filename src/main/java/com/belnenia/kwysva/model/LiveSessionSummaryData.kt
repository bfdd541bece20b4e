package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * A live class session. status is "WAITING", "ACTIVE" or "COMPLETED"; currentQuestionIndex counts
 * from 0.
 */
@Serializable
data class LiveSessionSummaryData(
    val id: String,
    val title: String,
    val description: String? = null,
    val status: String = "WAITING",
    val participantCount: Int = 0,
    val currentQuestionIndex: Int = 0,
    val totalQuestions: Int = 0,
    val summaryText: String? = null,
)
