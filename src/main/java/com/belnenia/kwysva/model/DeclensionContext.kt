package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Context for a declension phrase match.
 */
@Serializable
data class DeclensionContext(
    /** The declined form that was matched */
    val matchedForm: String,
    /** Which person variant was matched */
    val person: String,
)
