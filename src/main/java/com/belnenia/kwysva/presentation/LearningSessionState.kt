/*
 * Holds one immutable snapshot of a language-learning session: the current course and question,
 * per-operation busy flags, answer feedback, word lookup and dropdown data, audio playback status,
 * a grammar tip, and running answer counts. As a data class it gets structural equality and
 * copy(), so a new snapshot can change a few fields and keep the rest.
 */
package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.model.AnswerProcessingResult
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.GrammarExampleData
import com.belnenia.kwysva.model.GrammarTipData
import com.belnenia.kwysva.model.LookupResultData
import com.belnenia.kwysva.model.PyYethEntry
import com.belnenia.kwysva.model.Question
import com.belnenia.kwysva.model.WordDictionaryEntryData

/**
 * Every field has a default, so LearningSessionState() is a session that has not started: no
 * course or question, nothing loading, no errors, zero counts, empty lists, and a speech threshold
 * of 0.6.
 */
data class LearningSessionState(
    val currentCourseId: String? = null,
    val currentQuestion: Question? = null,
    val isLoadingNextQuestion: Boolean = false,
    val isSubmittingAnswer: Boolean = false,
    val isAdvancingQuestion: Boolean = false,
    val answerFeedback: AnswerFeedback? = null,
    val lastAnswerProcessingResult: AnswerProcessingResult? = null,
    val sessionError: AppError? = null,
    val isSessionOver: Boolean = false,
    val lookupResultToShow: LookupResultData? = null,
    val pyYethResultToShow: PyYethEntry? = null,
    val isLoadingLookupResult: Boolean = false,
    val lookupResultError: AppError? = null,
    val showDownloadPrompt: Boolean = false,
    val currentlyPlayingAudioUrl: String? = null,
    val isAudioLoading: Boolean = false,
    val audioPlaybackFailed: Boolean = false,
    val isInitialized: Boolean = false,
    val sessionCorrectCount: Int = 0,
    val sessionAnsweredCount: Int = 0,
    val sessionCompletionError: AppError? = null,
    val grammarTipToShow: GrammarTipData? = null,
    val grammarTipExamples: List<GrammarExampleData> = emptyList(),
    val grammarTipDismissed: Boolean = false,

    val currentLessonId: String? = null,
    val selectedWordKey: String? = null,
    val dropdownTranslations: List<String> = emptyList(),
    val dropdownEntries: List<WordDictionaryEntryData> = emptyList(),

    /** Minimum score for a speech attempt to pass. */
    val speechPassThreshold: Float = 0.6f
)
