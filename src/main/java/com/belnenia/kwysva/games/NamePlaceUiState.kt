/*
 * Holds everything the name-that-place screen draws as one immutable value that the view model
 * replaces as a whole. The question count, current question, score, progress and typed mode are
 * computed from the session, the index and the answers rather than stored. They therefore always
 * agree with those three fields. Server results arrive separately after submission and leave the
 * answers untouched.
 */
package com.belnenia.kwysva.games

import com.belnenia.kwysva.model.AppError
import model.game.GameAchievement
import model.game.MiniGameResultResponse
import model.game.NamePlaceAnswer
import model.game.NamePlaceQuestion
import model.game.NamePlaceSession

/**
 * UI state of the name-that-place game. While [showFeedback] is set the current question already
 * has its answer in [answers]; [lastAnswerCorrect] and [correctAnswerDisplay] describe it.
 */
data class NamePlaceUiState(
    val isLoading: Boolean = false,
    val isInitialized: Boolean = false,
    val error: AppError? = null,
    val session: NamePlaceSession? = null,
    val currentQuestionIndex: Int = 0,
    val answers: List<NamePlaceAnswer> = emptyList(),

    // Answer input and feedback
    val selectedOptionIndex: Int? = null,
    val typedAnswer: String = "",
    val showFeedback: Boolean = false,
    val lastAnswerCorrect: Boolean? = null,
    val correctAnswerDisplay: String? = null,

    val isComplete: Boolean = false,
    val totalTimeMs: Long = 0L,

    // Result from the server
    val totalScore: Int = 0,
    val xpEarned: Int = 0,
    val isNewHighScore: Boolean = false,
    val gameResult: MiniGameResultResponse? = null,
    val isSubmittingResult: Boolean = false,
    val newlyUnlockedAchievements: List<GameAchievement> = emptyList(),
) {
    /**
     * Without a session, or before one loads, this is 0, and progress and accuracy then fall back
     * to 0.
     */
    val totalQuestions: Int get() = session?.questions?.size ?: 0

    /**
     * Gives null when there is no session or the index is past the last question. The screens
     * treat that as "not playing".
     */
    val currentQuestion: NamePlaceQuestion? get() = session?.questions?.getOrNull(currentQuestionIndex)

    /**
     * Counts the answers marked correct, so a session of 8 with 5 right gives 5.
     */
    val questionsCorrect: Int get() = answers.count { it.isCorrect }

    /** A question without options is answered by typing. */
    val isTypedMode: Boolean get() = currentQuestion != null && currentQuestion?.options == null

    /** Only a wrong answer's feedback waits for the player to continue. */
    val isAwaitingContinue: Boolean get() = showFeedback && lastAnswerCorrect == false && !isComplete

    /** Share of the places answered: 4 of 8 gives 0.5; an empty session gives 0. */
    val progress: Float get() = if (totalQuestions > 0) answers.size.toFloat() / totalQuestions else 0f
}
