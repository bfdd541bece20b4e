/*
 * Holds one immutable snapshot of a word-scramble game: the session and its words, the tiles of
 * the current word, the tiles placed so far, the hints, the counts and the final result. Tiles are
 * matched by index, not by letter, so two "a" tiles can be placed and taken back separately. The
 * derived getters rebuild the answer text, the free tiles and the progress from these fields on
 * each read. An answer can be checked only when its letter count equals the word's and the word is
 * not yet revealed. After a wrong or given-up word, the game holds until the player continues.
 */
package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.model.AppError
import model.game.GameAchievement
import model.game.MiniGameResultResponse
import model.game.WordScrambleAnswer
import model.game.WordScrambleQuestion
import model.game.WordScrambleSession

/**
 * UI state of the word scramble. [currentLetters] are all tiles of the current word (its letters
 * and any distractors); [selectedLetters] are the tiles placed in the answer, in order.
 * [hints] maps a question id to the first letter revealed for it.
 */
data class WordScrambleUiState(
    val isLoading: Boolean = false,
    val error: AppError? = null,
    val session: WordScrambleSession? = null,
    val allQuestions: List<WordScrambleQuestion> = emptyList(),
    val currentQuestionIndex: Int = 0,
    val currentQuestion: WordScrambleQuestion? = null,
    val currentLetters: List<IndexedLetter> = emptyList(),
    val selectedLetters: List<IndexedLetter> = emptyList(),
    val hints: Map<String, String> = emptyMap(),
    val totalCorrect: Int = 0,
    val totalIncorrect: Int = 0,
    /** The current word has been answered or given up, so its answer is shown. */
    val answerRevealed: Boolean = false,
    val isCorrect: Boolean = false,
    val currentFeedback: GameFeedback? = null,
    val answers: List<WordScrambleAnswer> = emptyList(),
    val isSessionActive: Boolean = false,
    val isComplete: Boolean = false,
    val isSubmittingResult: Boolean = false,
    val completionResult: MiniGameResultResponse? = null,
    val unlockedAchievements: List<GameAchievement> = emptyList(),
) {
    /**
     * Counts the loaded words; it is zero before a session loads, which makes progress 0.
     */
    val totalQuestions: Int get() = allQuestions.size

    /**
     * Another name for totalCorrect.
     */
    val correctCount: Int get() = totalCorrect

    /**
     * Another name for totalIncorrect.
     */
    val incorrectCount: Int get() = totalIncorrect

    /**
     * Another name for completionResult, matching the name used by the other games' state.
     */
    val gameResult: MiniGameResultResponse? get() = completionResult

    /** The tiles not placed yet. */
    val availableLetters: List<IndexedLetter>
        get() = currentLetters.filter { tile -> selectedLetters.none { it.index == tile.index } }

    /** The word the placed tiles spell. */
    val currentAnswer: String get() = selectedLetters.joinToString("") { it.letter }

    /** The first letter revealed for the current word, if a hint was taken. */
    val currentHint: String? get() = currentQuestion?.let { hints[it.id] }

    /** The answer has as many letters as the word and has not been checked yet. */
    val canSubmit: Boolean
        get() = currentQuestion != null && !answerRevealed &&
            currentAnswer.length == currentQuestion.correctWord.length

    /** A wrong or given-up word waits for the player to continue. */
    val isAwaitingContinue: Boolean get() = answerRevealed && !isCorrect && !isComplete

    /** Index 3 of 10 words gives 0.3; an empty list gives 0. */
    val progress: Float get() = if (totalQuestions > 0) currentQuestionIndex.toFloat() / totalQuestions else 0f
}
