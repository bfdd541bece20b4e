package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * The question currently asked in a live session. correctAnswer is null while answers are open.
 */
@Serializable
data class LiveSessionQuestionData(
    val id: String,
    val questionText: String,
    val options: List<String>? = null,
    val correctAnswer: String? = null,
    val timeLimitSeconds: Int = 30,
)
