/*
 * Plain value and label pair for a part-of-speech choice, not annotated as serializable.
 */
package com.belnenia.kwysva.model

data class PartOfSpeechOption(
    val value: String,
    val label: String,
)
