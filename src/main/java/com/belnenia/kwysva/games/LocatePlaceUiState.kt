/*
 * Holds the whole locate-the-place game as one immutable value, with derived getters for the
 * question count, the current and prompted question, the continue gate and the progress fraction.
 * Each getter reads the session's question list with getOrNull, so a missing session or an index
 * outside the list gives null or zero rather than throwing.
 */
package com.belnenia.kwysva.games

import com.belnenia.kwysva.model.AppError
import model.game.GameAchievement
import model.game.LocatePlaceAnswer
import model.game.LocatePlaceQuestion
import model.game.LocatePlaceSession
import model.game.MiniGameResultResponse

/**
 * UI state of the locate-the-place game. After a right answer the index moves on at once while
 * [lastAnswerFeedback] still describes the answered place, so the prompt follows the feedback.
 */
data class LocatePlaceUiState(
    val isLoading: Boolean = false,
    val isInitialized: Boolean = false,
    val error: AppError? = null,
    val session: LocatePlaceSession? = null,
    val currentQuestionIndex: Int = 0,
    val answers: List<LocatePlaceAnswer> = emptyList(),
    val questionsCorrect: Int = 0,
    val lastAnswerFeedback: AnswerFeedback? = null,
    val isComplete: Boolean = false,
    val totalTimeMs: Long = 0L,

    // Result from the server
    val score: Int = 0,
    val xpEarned: Int = 0,
    val isNewHighScore: Boolean = false,
    val gameResult: MiniGameResultResponse? = null,
    val isSubmittingResult: Boolean = false,
    val newlyUnlockedAchievements: List<GameAchievement> = emptyList(),
) {
    /**
     * With no session the count is zero, which progress maps to 0.
     */
    val totalQuestions: Int get() = session?.questions?.size ?: 0

    /**
     * An index outside the question list yields null instead of throwing.
     */
    val currentQuestion: LocatePlaceQuestion? get() = session?.questions?.getOrNull(currentQuestionIndex)

    /** The question the screen asks about: the one the shown feedback belongs to, else the current one. */
    val promptQuestionIndex: Int get() = lastAnswerFeedback?.questionIndex ?: currentQuestionIndex

    /**
     * Reads the same list as currentQuestion, so after a right answer it still names the answered
     * place while currentQuestion already names the next one.
     */
    val promptQuestion: LocatePlaceQuestion? get() = session?.questions?.getOrNull(promptQuestionIndex)

    /** A wrong answer's feedback stays until the player continues. */
    val isAwaitingContinue: Boolean get() = lastAnswerFeedback?.correct == false && !isComplete

    /** Share of the places answered: 4 of 8 gives 0.5; an empty session gives 0. */
    val progress: Float get() = if (totalQuestions > 0) answers.size.toFloat() / totalQuestions else 0f
}
