/*
 * Holds the whole Spelling Bee screen state as one immutable value: loading and error flags, the
 * session, the question list and its cursor, answer input, scores, result submission, timer,
 * streak and audio playback. The getters below derive their values from these fields each time
 * they are read, so they stay consistent with whatever copy of the state is current.
 */
package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.model.AppError
import model.game.GameAchievement
import model.game.MiniGameDifficulty
import model.game.MiniGameResultResponse
import model.game.SpellingBeeAnswer
import model.game.SpellingBeeQuestion
import model.game.SpellingBeeSession

/**
 * UI state for the Spelling Bee game screen.
 */
data class SpellingBeeUiState(
    // Loading and error states
    val isLoading: Boolean = false,
    val error: AppError? = null,

    // Game session
    val session: SpellingBeeSession? = null,

    // Questions
    val questions: List<SpellingBeeQuestion> = emptyList(),
    val currentQuestionIndex: Int = 0,
    val currentQuestion: SpellingBeeQuestion? = null,

    // Answer input
    val currentAnswer: String = "",
    val isAnswerSubmitted: Boolean = false,
    val isCorrect: Boolean = false,

    // Score tracking
    val correctCount: Int = 0,
    val incorrectCount: Int = 0,
    val isComplete: Boolean = false,

    // Submission feedback
    val submissionFeedback: GameFeedback? = null,

    // Initialization state
    val isInitialized: Boolean = false,

    // Game completion & achievements
    val gameResult: MiniGameResultResponse? = null,
    val isSubmittingResult: Boolean = false,
    val answers: List<SpellingBeeAnswer> = emptyList(),
    val unlockedAchievements: List<GameAchievement> = emptyList(),

    // Timed mode
    val timerSeconds: Int = 0,
    val isTimerRunning: Boolean = false,

    // Streak
    val currentStreak: Int = 0,

    // Audio playback
    val currentlyPlayingAudioUrl: String? = null,
    val isAudioLoading: Boolean = false,
    val audioPlaybackFailed: Boolean = false
) {
    val totalQuestions: Int get() = questions.size

    /**
     * True only after a wrong answer has been submitted and its feedback exists while the game is
     * unfinished; a correct answer gives false.
     */
    val isAwaitingContinue: Boolean
        get() = isAnswerSubmitted && !isCorrect && submissionFeedback != null && !isComplete

    /**
     * For example, index 3 of 12 questions gives 0.25; an empty question list gives 0 rather than
     * dividing by zero.
     */
    val progress: Float get() = if (totalQuestions > 0) currentQuestionIndex.toFloat() / totalQuestions else 0f

    /**
     * Whitespace-only input or an already submitted answer blocks submission.
     */
    val canSubmit: Boolean get() = currentAnswer.isNotBlank() && !isAnswerSubmitted

    /**
     * Seconds allowed per question; null means untimed, both for easy mode and when no session
     * exists.
     */
    val timePerQuestion: Int?
        get() = when (session?.difficulty) {
            MiniGameDifficulty.EASY -> null
            MiniGameDifficulty.MEDIUM -> 15
            MiniGameDifficulty.HARD -> 10
            null -> null
        }
}
