/*
 * Holds an immutable snapshot of a live session: the session, current question, leaderboard,
 * answer counters, timer and status flags, with defaults describing an empty, idle state.
 */
package com.belnenia.kwysva.classes

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.LiveSessionLeaderboardEntryData
import com.belnenia.kwysva.model.LiveSessionQuestionData
import com.belnenia.kwysva.model.LiveSessionSummaryData

/**
 * Every field has a default, so LiveSessionState() is a valid start value and updates can use
 * copy; error carries an AppError while answerError is plain text.
 */
data class LiveSessionState(
    val session: LiveSessionSummaryData? = null,
    val currentQuestion: LiveSessionQuestionData? = null,
    val leaderboard: List<LiveSessionLeaderboardEntryData> = emptyList(),
    val questionsAnswered: Int = 0,
    val correctAnswers: Int = 0,
    val selectedAnswer: String? = null,
    val answerFeedback: AnswerFeedback? = null,
    val timeRemaining: Int = 0,
    val isSubmitting: Boolean = false,
    val isLoading: Boolean = false,
    val error: AppError? = null,
    val answerError: String? = null
)
