/*
 * Holds the server's reply to a feedback submission, decoded from JSON by kotlinx.serialization.
 */
package com.belnenia.kwysva.network

import kotlinx.serialization.Serializable

@Serializable
data class FeedbackResponse(
    val id: String,
    val status: String
)
