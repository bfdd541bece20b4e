/*
 * Holds one fill-in-the-blank game as an immutable snapshot, grouped into loading, session, answer
 * input, score, timer and completion fields. The read-only values below derive progress, the timer
 * share and the input rules from those fields. A few of them only rename stored fields for the
 * screens, so the two names always agree.
 */
package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.model.AppError
import model.game.FillInBlankAnswer
import model.game.FillInBlankQuestion
import model.game.FillInBlankSession
import model.game.GameAchievement
import model.game.MiniGameResultResponse

/**
 * UI state of the fill-in-the-blank game. The view model writes the fields; the screens read
 * some of them under the names below the constructor.
 */
data class FillInBlankUiState(
    val isLoading: Boolean = false,
    val error: AppError? = null,

    // Game session
    val session: FillInBlankSession? = null,
    val questions: List<FillInBlankQuestion> = emptyList(),
    val currentQuestionIndex: Int = 0,
    val currentQuestion: FillInBlankQuestion? = null,
    /** True once a non-empty session is loaded. */
    val resultReady: Boolean = false,

    // Answer input
    val currentAnswer: String = "",
    val isAnswerSubmitted: Boolean = false,
    val isAnswerCorrect: Boolean = false,
    val feedback: GameFeedback? = null,
    val hintUsed: Boolean = false,

    // Score tracking
    val correctCount: Int = 0,
    val incorrectCount: Int = 0,
    val answers: List<FillInBlankAnswer> = emptyList(),
    val isComplete: Boolean = false,

    // Timed sessions
    val timeRemainingSeconds: Int = 0,
    val totalTimeSeconds: Int = 0,
    val isTimerRunning: Boolean = false,
    val isTimedOut: Boolean = false,

    // Game completion & achievements
    val isSubmitting: Boolean = false,
    val gameResult: MiniGameResultResponse? = null,
    val unlockedAchievements: List<GameAchievement> = emptyList(),
) {
    /**
     * Counts the loaded questions list; currentQuestion is stored on its own and not derived from
     * the index here.
     */
    val totalQuestions: Int get() = questions.size

    /**
     * isCorrect, submissionFeedback and isSubmittingResult have no state of their own; each
     * returns a stored field.
     */
    val isCorrect: Boolean get() = isAnswerCorrect

    val submissionFeedback: GameFeedback? get() = feedback

    val isSubmittingResult: Boolean get() = isSubmitting

    /** Only a wrong or skipped answer with feedback, before completion, waits for continue. */
    val isAwaitingContinue: Boolean
        get() = isAnswerSubmitted && !isAnswerCorrect && feedback != null && !isComplete

    /** Index 3 of 10 questions gives 0.3; an empty list gives 0. */
    val progress: Float get() = if (totalQuestions > 0) currentQuestionIndex.toFloat() / totalQuestions else 0f

    /** Share of the time limit left: 15 of 60 seconds gives 0.25; untimed sessions give 0. */
    val timerProgress: Float
        get() = if (totalTimeSeconds > 0) timeRemainingSeconds.toFloat() / totalTimeSeconds else 0f

    /** Blank input cannot be submitted, and each question takes one answer. */
    val canSubmit: Boolean get() = currentAnswer.isNotBlank() && !isAnswerSubmitted && !isComplete
}
