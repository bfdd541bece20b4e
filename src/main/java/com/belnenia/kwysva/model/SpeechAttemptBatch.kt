package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/** Envelope holding a batch of speech attempt telemetry events. */
@Serializable
data class SpeechAttemptBatch(
    val events: List<SpeechAttemptEvent>,
)
