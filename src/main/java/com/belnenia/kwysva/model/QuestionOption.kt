package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * One answer option of a question; audioUrl plays the option's Cornish audio when present.
 */
@Serializable
data class QuestionOption(
    val id: String,
    val text: String,
    val audioUrl: String? = null,
)
