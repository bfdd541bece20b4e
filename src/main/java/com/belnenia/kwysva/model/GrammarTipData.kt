package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * A short tip attached to a grammar rule; triggerContext says when it is shown.
 */
@Serializable
data class GrammarTipData(
    val id: String,
    val ruleId: String,
    val tip: String,
    val tipKw: String? = null,
    val triggerContext: String? = null,
    val createdAt: Long = 0L,
    val updatedAt: Long = 0L,
)
