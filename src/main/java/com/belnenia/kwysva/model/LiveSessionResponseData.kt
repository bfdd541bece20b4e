package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * The server's verdict on one live-session answer.
 */
@Serializable
data class LiveSessionResponseData(
    val isCorrect: Boolean,
    val pointsAwarded: Int = 0,
)
