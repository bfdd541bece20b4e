/*
 * Holds the verb conjugation game's screen state, from loading and errors through each question's
 * answer and tallies to the final result. Computed properties read only these fields, so every
 * copy stays consistent.
 */
package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.model.AppError
import model.game.GovynVerbConjugation
import model.game.InputMode
import model.game.MiniGameResultResponse
import model.game.VerbGameConfig

data class VerbGameUiState(val isLoading: Boolean = false, val error: AppError? = null, val config: VerbGameConfig? = null, val questions: List<GovynVerbConjugation> = emptyList(), val currentQuestionIndex: Int = 0, val currentQuestion: GovynVerbConjugation? = null, val userAnswer: String = "", val selectedOption: String? = null, val isAnswerSubmitted: Boolean = false, val isCorrect: Boolean = false, val correctCount: Int = 0, val incorrectCount: Int = 0, val isComplete: Boolean = false, val submissionFeedback: GameFeedback? = null, val isInitialized: Boolean = false, val gameResult: MiniGameResultResponse? = null, val isSubmittingResult: Boolean = false) {
    val totalQuestions: Int
        get() = questions.size
    /**
     * True only for a submitted wrong answer that has feedback, while the game is still running.
     */
    val isAwaitingContinue: Boolean
        get() = isAnswerSubmitted && !isCorrect && submissionFeedback != null && !isComplete

    val progress: Float
        get() = if (totalQuestions > 0) {
            // Index 3 of 10 questions gives 0.3, and an empty list yields 0 rather than dividing
            // by zero.
            currentQuestionIndex.toFloat() / totalQuestions.toFloat()
        } else {
            0f
        }

    val isMultipleChoice: Boolean
        get() = currentQuestion?.inputMode == InputMode.MULTIPLE_CHOICE

    val isTypedInput: Boolean
        get() = currentQuestion?.inputMode == InputMode.TYPED
}
