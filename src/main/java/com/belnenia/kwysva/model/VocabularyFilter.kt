/*
 * Serializable set of five vocabulary filter choices, encoded by constant name.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
enum class VocabularyFilter {
    ALL, DUE, LEARNING, MASTERED, STRUGGLING
}
