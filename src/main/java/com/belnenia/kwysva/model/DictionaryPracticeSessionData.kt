package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * A started (or resumed) dictionary-practice session. The index and counters come from the server,
 * so a resumed session continues where it stopped.
 */
@Serializable
data class DictionaryPracticeSessionData(
    val sessionId: String,
    val words: List<WordDictionaryEntryData> = emptyList(),
    val firstQuestion: Question? = null,
    val currentWordIndex: Int = 0,
    val questionsAnswered: Int = 0,
    val correctAnswers: Int = 0,
)
