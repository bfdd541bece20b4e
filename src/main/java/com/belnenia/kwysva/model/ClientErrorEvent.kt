package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * One client transport-error observation.
 */
@Serializable
data class ClientErrorEvent(
    val kind: String,
    val method: String,
    val route: String,
    val status: Int? = null,
    val elapsedMs: Long,
    val appVersion: String,
    val platform: String,
    val occurredAtEpochMs: Long,
)
