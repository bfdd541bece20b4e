package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

// One speech attempt: what was expected, the recognised transcript and its alternatives,
// the matcher's score, threshold and verdict, how the client scored it, and an optional self-mark.
@Serializable
data class SpeechAttemptEvent(
    val flow: String,
    val subjectId: String,
    val expected: String,
    val transcript: String,
    val alternatives: List<String> = emptyList(),
    val matcherScore: Float,
    val matcherThreshold: Float,
    val matcherVerdict: Boolean,
    val clientIsCorrect: Boolean,
    val selfMark: String? = null,
    val safeMode: Boolean = true,
    val languageCode: String,
    val appVersion: String,
    val platform: String,
    val occurredAtEpochMs: Long,
)
