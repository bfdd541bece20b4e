package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * A phrase-pattern match for a looked-up word: the pattern's English template filled in for the
 * phrase.
 */
@Serializable
data class LookupResultData(
    val instantiatedTranslation: String? = null,
)
