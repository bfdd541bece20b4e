package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.model.AppError
import model.game.GameAchievement
import model.game.ListeningChallengeAnswer
import model.game.ListeningChallengeQuestion
import model.game.ListeningChallengeSession
import model.game.MiniGameDifficulty
import model.game.MiniGameResultResponse

/**
 * Immutable snapshot whose derived values are recomputed from the fields on each read. Progress
 * counts by question index rather than by answers given: index 3 of 10 questions gives 0.3, and an
 * empty question list gives 0 instead of dividing by zero.
 */
data class ListeningChallengeUiState(
    val isLoading: Boolean = false,
    val error: AppError? = null,

    // Game data
    val session: ListeningChallengeSession? = null,
    val questions: List<ListeningChallengeQuestion> = emptyList(),
    val currentQuestionIndex: Int = 0,
    val currentQuestion: ListeningChallengeQuestion? = null,

    // Answer state
    val selectedAnswer: String? = null,
    val textAnswer: String = "",
    val isAnswerSubmitted: Boolean = false,
    val isCorrect: Boolean = false,

    // Progress
    val correctCount: Int = 0,
    val incorrectCount: Int = 0,
    val isComplete: Boolean = false,

    // Feedback for current question
    val submissionFeedback: GameFeedback? = null,
    val isInitialized: Boolean = false,

    // Game completion state
    val gameResult: MiniGameResultResponse? = null,
    val isSubmittingResult: Boolean = false,

    // Tracking for result submission
    val answers: List<ListeningChallengeAnswer> = emptyList(),

    // Audio replay state
    val replaysRemaining: Int? = null, // null = unlimited
    val replaysUsedForCurrentQuestion: Int = 0,
    val isAudioPlaying: Boolean = false,
    val audioPlaybackFailed: Boolean = false,

    // Achievements unlocked during this game session
    val unlockedAchievements: List<GameAchievement> = emptyList()
) {
    /** Total number of questions in the game. */
    val totalQuestions: Int get() = questions.size

    /** True when waiting for user to continue after an incorrect answer. */
    val isAwaitingContinue: Boolean get() = isAnswerSubmitted && !isCorrect && submissionFeedback != null && !isComplete

    /** Current difficulty level. */
    val difficulty: MiniGameDifficulty get() = session?.difficulty ?: MiniGameDifficulty.MEDIUM

    /** Overall progress as fraction. */
    val progress: Float get() = if (totalQuestions > 0) currentQuestionIndex.toFloat() / totalQuestions else 0f

    /** True when user can submit an answer. */
    val canSubmit: Boolean
        get() = when (session?.difficulty) {
            // HARD takes a free-text answer. Every other difficulty, including a missing session
            // (matching the MEDIUM fallback), needs a chosen option. Either way, only one
            // submission per question is allowed.
            MiniGameDifficulty.HARD -> textAnswer.isNotBlank() && !isAnswerSubmitted
            else -> selectedAnswer != null && !isAnswerSubmitted
        }

    /** True when audio can be played (has replays remaining or unlimited). */
    val canPlayAudio: Boolean get() = replaysRemaining == null || replaysRemaining!! > 0
}
