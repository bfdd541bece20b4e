/*
 * Holds one flashcard sprint as an immutable snapshot: the deck in its current order, the card
 * shown at currentCardIndex, running known and unknown tallies, and timer and submission flags.
 * Progress is the share of the whole deck that has been reviewed.
 */
package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.model.AppError
import model.game.FlashcardAnswer
import model.game.FlashcardQuestion
import model.game.FlashcardSession
import model.game.GameAchievement
import model.game.MiniGameResultResponse

/**
 * UI state of the flashcard sprint: review as many cards as possible before the time runs out,
 * saying for each whether the English meaning was known.
 */
data class FlashcardUiState(
    val isLoading: Boolean = false,
    val errorMessage: AppError? = null,
    val session: FlashcardSession? = null,
    val allCards: List<FlashcardQuestion> = emptyList(),
    val currentCardIndex: Int = 0,
    val currentCard: FlashcardQuestion? = null,
    val isFlipped: Boolean = false,
    val knownCount: Int = 0,
    val unknownCount: Int = 0,
    val answers: List<FlashcardAnswer> = emptyList(),
    /** The sprint has begun; before that the cards can be shuffled. */
    val hasStarted: Boolean = false,
    val timeRemainingSeconds: Int = 0,
    val isTimerRunning: Boolean = false,
    val isComplete: Boolean = false,
    /** The sprint ended because the time ran out rather than the cards. */
    val timedOut: Boolean = false,
    val isSubmittingResult: Boolean = false,
    val gameResult: MiniGameResultResponse? = null,
    val unlockedAchievements: List<GameAchievement> = emptyList(),
) {
    /**
     * The size of the deck in its current order, after any shuffle.
     */
    val totalQuestions: Int get() = allCards.size

    /**
     * Each answer adds to exactly one tally, so this equals the number of cards answered.
     */
    val cardsReviewed: Int get() = knownCount + unknownCount

    /** Share of the deck reviewed: 5 of 20 gives 0.25; an empty deck gives 0. */
    val progress: Float get() = if (totalQuestions > 0) cardsReviewed.toFloat() / totalQuestions else 0f
}
