/*
 * Holds, as one immutable value, everything a dictionary practice screen shows: the session's
 * words and current question, answer progress and feedback, lookup results and their errors, audio
 * playback status, and review counters. Nothing here computes or validates anything, and the
 * defaults describe a session that is not yet initialized, set for twenty questions, with no
 * errors or loading flags raised.
 */
package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.model.AnswerProcessingResult
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.LookupResultData
import com.belnenia.kwysva.model.PyYethEntry
import com.belnenia.kwysva.model.Question
import com.belnenia.kwysva.model.WordDictionaryEntryData

/**
 * As a data class, a changed state is made with copy() naming only the fields that differ.
 * Equality compares every field, so two states holding the same values count as equal.
 */
data class DictionaryPracticeState(
    // Session Data
    val sessionId: String? = null,
    val words: List<WordDictionaryEntryData> = emptyList(),

    // Current Question Data
    val currentQuestion: Question? = null,
    val currentWordIndex: Int = 0,

    // Progress and Status
    val questionsAnswered: Int = 0,
    val correctAnswers: Int = 0,
    val totalQuestions: Int = 20,
    val isLoadingNextQuestion: Boolean = false,
    val isSubmittingAnswer: Boolean = false,
    val answerFeedback: AnswerFeedback? = null,
    val lastAnswerProcessingResult: AnswerProcessingResult? = null,
    val sessionError: AppError? = null,
    val isSessionOver: Boolean = false,

    // Lookup Data
    val lookupResultToShow: LookupResultData? = null,
    val pyYethResultToShow: PyYethEntry? = null,
    val isLoadingLookupResult: Boolean = false,
    val lookupResultError: AppError? = null,
    val showDownloadPrompt: Boolean = false,

    // Audio player
    val currentlyPlayingAudioUrl: String? = null,
    val isAudioLoading: Boolean = false,
    val audioPlaybackFailed: Boolean = false,

    val isInitialized: Boolean = false,

    // Progress trackers
    val dueWordCount: Int = 0,
    val totalMastered: Int = 0
)
