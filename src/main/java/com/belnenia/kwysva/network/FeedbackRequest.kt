/*
 * Defines the serializable payload for a feedback request: type, message and source are required,
 * and every other field is optional, defaulting to null except locale, which defaults to "en".
 */
package com.belnenia.kwysva.network

import kotlinx.serialization.Serializable

@Serializable
data class FeedbackRequest(
    val type: String,
    val message: String,
    val source: String,
    val entryPoint: String? = null,
    val email: String? = null,
    val platform: String? = null,
    val appVersion: String? = null,
    val locale: String = "en",
    val currentScreen: String? = null,
    val contextJson: String? = null,
    val screenshotBase64: String? = null,
    val screenshotMimeType: String? = null,
    val honeypot: String? = null,
)
