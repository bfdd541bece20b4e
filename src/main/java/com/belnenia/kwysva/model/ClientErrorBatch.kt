/*
 * Serializable wrapper that carries a list of client error events as one batch.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class ClientErrorBatch(
    val events: List<ClientErrorEvent>,
)
