/*
 * Counts of words due for practice and words mastered; both default to zero.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class DictionaryPracticeProgressData(
    val dueWordCount: Int = 0,
    val wordsMastered: Int = 0,
)
