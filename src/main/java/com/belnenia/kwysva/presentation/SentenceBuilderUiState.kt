/*
 * Holds one immutable snapshot of a sentence-builder game: the session, the current sentence with
 * its word pool, the placed word ids, the running counts and the final result. Words are tracked
 * by id, so two words with the same text stay separate. The placed and available lists are
 * recomputed from allWords and placedIds on each read. A sentence can be checked only when no
 * feedback is showing and the number of placed words equals the length of the answer. While
 * feedback shows, a wrong or skipped sentence holds the game until the player continues.
 */
package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.model.AppError
import model.game.GameAchievement
import model.game.MiniGameResultResponse
import model.game.SentenceBuilderAnswer
import model.game.SentenceBuilderQuestion
import model.game.SentenceBuilderSession
import model.game.SentenceWord

/**
 * UI state of the sentence builder. [allWords] is the shuffled word pool of the current sentence
 * (its words and any distractors); [placedIds] are the words put in the sentence, in order.
 */
data class SentenceBuilderUiState(
    val isLoading: Boolean = false,
    val errorMessage: AppError? = null,
    val session: SentenceBuilderSession? = null,
    val questions: List<SentenceBuilderQuestion> = emptyList(),
    val currentIndex: Int = 0,
    val currentQuestion: SentenceBuilderQuestion? = null,
    val allWords: List<SentenceWord> = emptyList(),
    val placedIds: List<String> = emptyList(),
    val correctCount: Int = 0,
    val incorrectCount: Int = 0,
    val showFeedback: Boolean = false,
    val isCorrect: Boolean = false,
    val feedback: GameFeedback? = null,
    val answers: List<SentenceBuilderAnswer> = emptyList(),
    val isGameComplete: Boolean = false,
    val isSubmittingResult: Boolean = false,
    val result: MiniGameResultResponse? = null,
    val unlockedAchievements: List<GameAchievement> = emptyList(),
) {
    /**
     * Counts the loaded sentences; it is zero before a session loads, which makes progress 0.
     */
    val totalQuestions: Int get() = questions.size

    /**
     * Another name for result, matching the name used by the other games' state.
     */
    val gameResult: MiniGameResultResponse? get() = result

    /**
     * Keeps placement order; an id that is not in the pool is dropped rather than causing a
     * failure.
     */
    val placedWords: List<SentenceWord> get() = placedIds.mapNotNull { id -> allWords.firstOrNull { it.id == id } }

    /**
     * Keeps pool order, so a word taken back returns to its shuffled place rather than to the end.
     */
    val availableWords: List<SentenceWord> get() = allWords.filterNot { it.id in placedIds }

    /** The sentence can be checked once it has as many words as the answer. */
    val canCheck: Boolean
        get() = currentQuestion != null && !showFeedback && placedIds.size == currentQuestion.correctOrder.size

    /** A wrong or skipped sentence waits for the player to continue. */
    val isAwaitingContinue: Boolean get() = showFeedback && !isCorrect && !isGameComplete

    /** Index 1 of 5 sentences gives 0.2; an empty list gives 0. */
    val progress: Float get() = if (totalQuestions > 0) currentIndex.toFloat() / totalQuestions else 0f
}
