/*
 * Holds one immutable snapshot of a picture-match game: the session and its questions, the answer
 * being given, the running score and the completion result. The derived getters choose the input
 * mode: a question whose options are null takes typed text, any other takes a chosen option, and
 * currentAnswer picks whichever applies. An answer can be submitted only when one exists, once per
 * question and before completion. A wrong or skipped answer that has feedback holds the game until
 * the player continues. Progress is the current index over the question count, so the first
 * question gives 0.
 */
package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.model.AppError
import model.game.GameAchievement
import model.game.MiniGameResultResponse
import model.game.PictureMatchAnswer
import model.game.PictureMatchQuestion
import model.game.PictureMatchSession

/**
 * UI state of the picture-match game. A question without options is answered by typing.
 */
data class PictureMatchUiState(
    val isLoading: Boolean = false,
    val error: AppError? = null,

    // Game session
    val session: PictureMatchSession? = null,
    val questions: List<PictureMatchQuestion> = emptyList(),
    val currentQuestionIndex: Int = 0,
    val currentQuestion: PictureMatchQuestion? = null,

    // Answer input
    val selectedOption: String? = null,
    val typedAnswer: String = "",
    val isAnswerSubmitted: Boolean = false,
    val isCorrect: Boolean = false,
    val hintUsed: Boolean = false,
    val submissionFeedback: GameFeedback? = null,

    // Score tracking
    val correctCount: Int = 0,
    val incorrectCount: Int = 0,
    val answers: List<PictureMatchAnswer> = emptyList(),
    val isComplete: Boolean = false,

    // Game completion & achievements
    val isSubmittingResult: Boolean = false,
    val gameResult: MiniGameResultResponse? = null,
    val unlockedAchievements: List<GameAchievement> = emptyList(),
) {
    /**
     * Counts the loaded questions; it is zero before a session loads, which makes progress 0.
     */
    val totalQuestions: Int get() = questions.size

    /** The current question has no options, so the answer is typed. */
    val isFreeTextMode: Boolean get() = currentQuestion != null && currentQuestion.options == null

    /** The answer given: the typed text in free-text mode, else the chosen option. */
    val currentAnswer: String? get() = if (isFreeTextMode) typedAnswer.trim().ifEmpty { null } else selectedOption

    /**
     * Typing that is only whitespace trims to empty and becomes null, so "  " cannot be submitted;
     * a chosen option is used as it stands.
     */
    val canSubmit: Boolean get() = currentAnswer != null && !isAnswerSubmitted && !isComplete

    /** Only a wrong or skipped answer with feedback, before completion, waits for continue. */
    val isAwaitingContinue: Boolean
        get() = isAnswerSubmitted && !isCorrect && submissionFeedback != null && !isComplete

    /** Index 3 of 10 questions gives 0.3; an empty list gives 0. */
    val progress: Float get() = if (totalQuestions > 0) currentQuestionIndex.toFloat() / totalQuestions else 0f
}
