package com.belnenia.kwysva.presentation

import kotlin.random.Random

/**
 * Momentary feedback shown right after the player answers.
 *
 * [Praise] and [FoundWord] have multiple variants, chosen at random
 * (see [GameFeedback.randomPraise] and [GameFeedback.randomFoundWord]).
 */
sealed interface GameFeedback {
    /** A correct answer. [variant] indexes one of [PRAISE_VARIANTS] pre-defined praise strings. */
    data class Praise(val variant: Int) : GameFeedback

    /** An incorrect answer: word, textual answer, or order. */
    data class NotQuite(val kind: AnswerKind, val answer: String) : GameFeedback

    /** The player moved on without answering; reveals the correct answer. */
    data class Skipped(val kind: AnswerKind, val answer: String) : GameFeedback

    /** A correct answer shown with a fixed praise string. */
    data object Correct : GameFeedback

    /** A correct answer, shown together with the answer. */
    data class CorrectWithAnswer(val answer: String) : GameFeedback

    /** Time ran out; reveals the answer. */
    data class TimesUp(val answer: String) : GameFeedback

    /** A word was found. [variant] indexes one of [FOUND_WORD_VARIANTS] strings. */
    data class FoundWord(val variant: Int) : GameFeedback

    /** The input matched nothing. */
    data object NotAMatch : GameFeedback

    /** Hangman was won. */
    data object HangmanWon : GameFeedback

    /** Hangman was lost. */
    data object HangmanLost : GameFeedback

    /** Hint revealing the first letter of the answer. */
    data class HintStartsWith(val letter: String) : GameFeedback

    /** Hint asking the player to look carefully. */
    data object HintLookCarefully : GameFeedback

    /**
     * Each count must equal the number of strings listed for it in GameFeedbackText.kt. A larger
     * value lets indexes past the list end through and throws. A smaller one leaves the trailing
     * strings unreachable.
     */
    companion object {
        /** How many distinct praise strings are available. */
        const val PRAISE_VARIANTS = 8

        /** How many distinct found-word reactions are available. */
        const val FOUND_WORD_VARIANTS = 8

        /**
         * nextInt(n) yields 0 until n, so variants are 0..7. Passing a seeded Random makes the
         * pick repeatable.
         */
        fun randomFoundWord(random: Random = Random.Default): GameFeedback =
            FoundWord(random.nextInt(FOUND_WORD_VARIANTS))

        /**
         * Draws uniformly from 0..7, one index per praise string.
         */
        fun randomPraise(random: Random = Random.Default): GameFeedback = Praise(random.nextInt(PRAISE_VARIANTS))
    }
}
