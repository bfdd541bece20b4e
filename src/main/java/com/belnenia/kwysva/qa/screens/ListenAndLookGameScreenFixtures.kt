/*
 * Builds a lazily created list of preview fixtures for three mini-game screens. Each game has
 * three parts: a function that lists its scenarios, a helper that builds a base state partway
 * through a session, and a wrapper that turns one state into a ScreenFixture in the "Games" group.
 * Most scenarios start from the base state and use copy to change only the fields that scenario
 * needs. Loading and error states are built straight from the UI state constructor. The flashcard
 * and listening wrappers compute their stats object from the same state they pass to the content,
 * so both come from one source.
 */
package com.belnenia.kwysva.qa.screens

import com.belnenia.kwysva.games.FlashcardContent
import com.belnenia.kwysva.games.ListeningChallengeContent
import com.belnenia.kwysva.games.PictureMatchContent
import com.belnenia.kwysva.presentation.AnswerKind
import com.belnenia.kwysva.presentation.FlashcardGameStats
import com.belnenia.kwysva.presentation.FlashcardUiState
import com.belnenia.kwysva.presentation.GameFeedback
import com.belnenia.kwysva.presentation.ListeningChallengeGameStats
import com.belnenia.kwysva.presentation.ListeningChallengeUiState
import com.belnenia.kwysva.presentation.PictureMatchUiState
import com.belnenia.kwysva.qa.ScreenFixture
import model.game.FlashcardQuestion
import model.game.FlashcardSession
import model.game.ListeningChallengeQuestion
import model.game.ListeningChallengeSession
import model.game.MiniGameDifficulty
import model.game.PictureMatchQuestion
import model.game.PictureMatchSession

/** Screen fixtures for the Flashcard Sprint, Listening Challenge and Picture Match mini-games:
 *  loading, error, in-play, feedback and results states, each rendered with no-op callbacks. */
val listenAndLookGameScreenFixtures: List<ScreenFixture> by lazy {
    // The concatenation fixes the order: all flashcard fixtures first, then listening, then
    // picture match. Because the property is lazy, none of these states is built until the list is
    // first read, and after that the same list is reused.
    flashcardFixtures() + listeningChallengeFixtures() + pictureMatchFixtures()
}

/**
 * The two results scenarios differ in their counts. The timed-out one records 12 known and 5
 * unknown, 17 of 20 cards. The completed one records 15 and 5, covering all 20. In each, the count
 * passed to qaGameResult matches knownCount. The completed case passes timeLeft 9, so the helper
 * would set isTimerRunning to true; the copy sets it back to false. With timeLeft 0 the helper
 * already sets it to false.
 */
private fun flashcardFixtures(): List<ScreenFixture> {
    // One card repeated across the whole 20-card session, so every index shows the same word.
    val horse = FlashcardQuestion("fc-1", "margh", "horse")
    // Reads index 0, so qaLongWords must have at least one entry or building these fixtures
    // throws.
    val longWord = FlashcardQuestion("fc-2", qaLongWords[0].cornish, qaLongWords[0].english)

    return listOf(
        flashcard(
            "flashcard-loading",
            "Flashcard Sprint: loading",
            FlashcardUiState(isLoading = true),
        ),
        flashcard(
            "flashcard-error",
            "Flashcard Sprint: network error",
            FlashcardUiState(errorMessage = qaNetworkError),
        ),
        flashcard(
            "flashcard-front",
            "Flashcard Sprint: card front",
            flashcardState(horse, timeLeft = 48),
        ),
        flashcard(
            "flashcard-flipped",
            "Flashcard Sprint: card flipped, respond",
            flashcardState(horse, timeLeft = 41).copy(isFlipped = true),
        ),
        flashcard(
            "flashcard-long-word-low-time",
            "Flashcard Sprint: long word, 5 s left",
            flashcardState(longWord, timeLeft = 5).copy(isFlipped = true),
        ),
        flashcard(
            "flashcard-timed-out",
            "Flashcard Sprint: results after time ran out",
            flashcardState(horse, timeLeft = 0).copy(
                knownCount = 12,
                unknownCount = 5,
                isComplete = true,
                gameResult = qaGameResult(correct = 12, total = 20),
                timedOut = true,
            ),
        ),
        flashcard(
            "flashcard-complete",
            "Flashcard Sprint: results, every card reviewed in time",
            flashcardState(horse, timeLeft = 9).copy(
                knownCount = 15,
                unknownCount = 5,
                isComplete = true,
                gameResult = qaGameResult(correct = 15, total = 20),
                isTimerRunning = false,
            ),
        ),
    )
}

/** A started 20-card sprint showing [card], with 4 known and 2 unknown cards so far. */
private fun flashcardState(
    card: FlashcardQuestion,
    timeLeft: Int,
): FlashcardUiState =
    FlashcardUiState(
        session = FlashcardSession(id = "qa-flashcard", cards = List(20) { card }),
        allCards = List(20) { card },
        currentCardIndex = 6,
        currentCard = card,
        knownCount = 4,
        unknownCount = 2,
        hasStarted = true,
        timeRemainingSeconds = timeLeft,
        isTimerRunning = timeLeft > 0,
    )

/**
 * The stats are computed from the given state: totalQuestions and cardsReviewed from the UI state,
 * and accuracy as knownCount over cardsReviewed, both passed to accuracyOf. Every interaction
 * callback is an empty lambda, so the rendered screen cannot change state. Each fixture stays on
 * the scenario it was built with.
 */
private fun flashcard(
    id: String,
    title: String,
    state: FlashcardUiState,
): ScreenFixture =
    ScreenFixture(id, title, group = "Games") {
        // This runs inside the fixture's lambda and captures state and the stats built from it.
        // The content is produced only when the fixture invokes that lambda, not when the list is
        // assembled.
        FlashcardContent(
            state = state,
            stats =
                FlashcardGameStats(
                    totalCards = state.totalQuestions,
                    reviewedCount = state.cardsReviewed,
                    knownCount = state.knownCount,
                    unknownCount = state.unknownCount,
                    accuracyPercent = accuracyOf(correct = state.knownCount, total = state.cardsReviewed),
                ),
            onCloseClicked = {},
            onRetry = {},
            onStart = {},
            onShuffle = {},
            onFlip = {},
            onFlipBack = {},
            onKnowIt = {},
            onDontKnow = {},
            onPlayAgain = {},
            onExit = {},
        )
    }

/**
 * Apart from loading and error, each scenario starts from listeningState and adjusts the answer
 * fields. Two fields are only set in copies: replaysRemaining is set to 1 or 0 per scenario, and
 * the hard scenarios clear englishDescription. The results scenario sets 3 correct and 7
 * incorrect. That totals 10, the same as the helper's session size and the total given to
 * qaGameResult.
 */
private fun listeningChallengeFixtures(): List<ScreenFixture> {
    // The correct answer is also the first of the five options, so the multiple-choice scenarios
    // can select either it or a wrong option such as "nos da".
    val dydhDa =
        ListeningChallengeQuestion(
            id = "lc-1",
            audioUrl = "https://media.lessons.example/audio/1776953813253_dydh_da_1.mp3",
            correctAnswer = "dydh da",
            options = listOf("dydh da", "meur ras", "nos da", "myttin da", "fatla genes"),
            englishDescription = "A greeting",
        )

    // In the wrong-answer scenario the helper's correctCount of 2 stays, and incorrectCount
    // becomes 1, so the listening wrapper computes accuracy from 2 correct out of 3. The
    // correct-answer scenario overrides correctCount to 1 and leaves incorrectCount at its
    // default.
    return listOf(
        listening(
            "listening-loading",
            "Listening Challenge: loading",
            ListeningChallengeUiState(isLoading = true),
        ),
        listening(
            "listening-error",
            "Listening Challenge: network error",
            ListeningChallengeUiState(error = qaNetworkError),
        ),
        listening(
            "listening-medium-choice",
            "Listening Challenge: medium, option picked, 1 replay left",
            listeningState(dydhDa, MiniGameDifficulty.MEDIUM).copy(
                selectedAnswer = "nos da",
                replaysRemaining = 1,
            ),
        ),
        listening(
            "listening-audio-failed",
            "Listening Challenge: audio failed to play (LC-427)",
            listeningState(dydhDa, MiniGameDifficulty.MEDIUM).copy(replaysRemaining = 1, audioPlaybackFailed = true),
        ),
        listening(
            "listening-wrong-answer",
            "Listening Challenge: wrong answer feedback",
            listeningState(dydhDa, MiniGameDifficulty.MEDIUM).copy(
                selectedAnswer = "nos da",
                isAnswerSubmitted = true,
                isCorrect = false,
                incorrectCount = 1,
                submissionFeedback = GameFeedback.NotQuite(AnswerKind.ANSWER, answer = "dydh da"),
                replaysRemaining = 0,
            ),
        ),
        listening(
            "listening-correct",
            "Listening Challenge: correct answer feedback",
            listeningState(dydhDa, MiniGameDifficulty.MEDIUM).copy(
                selectedAnswer = "dydh da",
                isAnswerSubmitted = true,
                isCorrect = true,
                correctCount = 1,
                submissionFeedback = GameFeedback.Correct,
            ),
        ),
        listening(
            "listening-skipped",
            "Listening Challenge: hard, skipped, word revealed",
            listeningState(dydhDa.copy(englishDescription = null), MiniGameDifficulty.HARD).copy(
                isAnswerSubmitted = true,
                isCorrect = false,
                incorrectCount = 1,
                submissionFeedback = GameFeedback.Skipped(AnswerKind.ANSWER, answer = "dydh da"),
                replaysRemaining = 0,
            ),
        ),
        listening(
            "listening-hard-typed",
            "Listening Challenge: hard, typed answer",
            listeningState(dydhDa.copy(englishDescription = null), MiniGameDifficulty.HARD).copy(
                textAnswer = "dydh d",
                replaysRemaining = 0,
            ),
        ),
        listening(
            "listening-complete",
            "Listening Challenge: results",
            listeningState(dydhDa, MiniGameDifficulty.EASY).copy(
                correctCount = 3,
                incorrectCount = 7,
                isComplete = true,
                gameResult = qaGameResult(correct = 3, total = 10),
            ),
        ),
    )
}

/** A started 10-question session at [difficulty] showing [question], with 2 correct answers so far. */
private fun listeningState(
    question: ListeningChallengeQuestion,
    difficulty: MiniGameDifficulty,
): ListeningChallengeUiState =
    ListeningChallengeUiState(
        session =
            ListeningChallengeSession(
                id = "qa-listening",
                difficulty = difficulty,
                questions = List(10) { question },
                replaysAllowedPerQuestion = 3,
            ),
        questions = List(10) { question },
        currentQuestionIndex = 3,
        currentQuestion = question,
        correctCount = 2,
        isInitialized = true,
    )

/**
 * Accuracy here is measured over the questions answered so far (correctCount plus incorrectCount),
 * not over totalQuestions. For example, the results scenario gives accuracyOf 3 correct of 10. The
 * hard typed-answer scenario keeps the helper's 2 correct and passes 2 of 2 plus any default
 * incorrect count.
 */
private fun listening(
    id: String,
    title: String,
    state: ListeningChallengeUiState,
): ScreenFixture =
    ScreenFixture(id, title, group = "Games") {
        // As with the flashcard wrapper, every callback is empty, so selecting, typing, replaying
        // or submitting leaves the shown state unchanged.
        ListeningChallengeContent(
            uiState = state,
            stats =
                ListeningChallengeGameStats(
                    totalQuestions = state.totalQuestions,
                    correctCount = state.correctCount,
                    wrongCount = state.incorrectCount,
                    accuracyPercent =
                        accuracyOf(
                            correct = state.correctCount,
                            total = state.correctCount + state.incorrectCount,
                        ),
                ),
            onCloseClicked = {},
            onRetry = {},
            onExit = {},
            onPlayAgain = {},
            onPlayAudio = {},
            onSelectOption = {},
            onTypedAnswerChange = {},
            onSubmit = {},
            onSkip = {},
            onContinue = {},
        )
    }

/**
 * All scenarios after loading and error use pictureState with one of three question variants. The
 * base question has four options, the second has no options, and the third replaces three options
 * with long words. Answer, hint and feedback fields are layered on through copy.
 */
private fun pictureMatchFixtures(): List<ScreenFixture> {
    val ki =
        PictureMatchQuestion(
            id = "pm-1",
            imageUrl = "https://media.lessons.example/images/1778443909748_622956ad_ki.webp",
            correctWord = "ki",
            options = listOf("ki", "kath", "lowarn", "bugh"),
        )
    // Copies the base question with a new id and null options, so the same image and correct word
    // are offered without a choice list. The typed-answer scenario is built on this variant.
    val kiTyped = ki.copy(id = "pm-2", options = null)
    // Keeps four options like the base question, with the correct word last. If qaLongWords has
    // fewer than three entries, take returns fewer long words without throwing, and the list
    // simply shrinks.
    val capOptions =
        ki.copy(
            id = "pm-3",
            options = qaLongWords.take(3).map { it.cornish } + "ki",
        )

    // The results fixture sets 10 correct and 0 wrong to match qaGameResult(10 of 10). The
    // session built by pictureState also has 10 questions.
    return listOf(
        pictureMatch(
            "picture-match-loading",
            "Picture Match: loading",
            PictureMatchUiState(isLoading = true),
        ),
        pictureMatch(
            "picture-match-error",
            "Picture Match: network error",
            PictureMatchUiState(error = qaNetworkError),
        ),
        pictureMatch(
            "picture-match-choice",
            "Picture Match: option picked",
            pictureState(ki).copy(selectedOption = "ki"),
        ),
        pictureMatch(
            "picture-match-correct",
            "Picture Match: correct answer feedback",
            pictureState(ki).copy(
                selectedOption = "ki",
                isCorrect = true,
                isAnswerSubmitted = true,
                submissionFeedback = GameFeedback.CorrectWithAnswer(answer = "ki"),
            ),
        ),
        pictureMatch(
            "picture-match-wrong-answer",
            "Picture Match: wrong answer feedback",
            pictureState(ki).copy(
                selectedOption = "kath",
                isCorrect = false,
                incorrectCount = 1,
                isAnswerSubmitted = true,
                submissionFeedback = GameFeedback.NotQuite(AnswerKind.ANSWER, answer = "ki"),
            ),
        ),
        pictureMatch(
            "picture-match-typed",
            "Picture Match: hard, typed answer, first-letter hint",
            pictureState(kiTyped).copy(
                typedAnswer = "k",
                hintUsed = true,
                submissionFeedback = GameFeedback.HintStartsWith(letter = "K"),
            ),
        ),
        pictureMatch(
            "picture-match-choice-hint",
            "Picture Match: options, look-carefully hint",
            pictureState(ki).copy(
                hintUsed = true,
                submissionFeedback = GameFeedback.HintLookCarefully,
            ),
        ),
        pictureMatch(
            "picture-match-long-options",
            "Picture Match: long-word options",
            pictureState(capOptions),
        ),
        pictureMatch(
            "picture-match-complete",
            "Picture Match: results",
            pictureState(ki).copy(
                correctCount = 10,
                incorrectCount = 0,
                isComplete = true,
                gameResult = qaGameResult(correct = 10, total = 10),
            ),
        ),
    )
}

/** A started 10-question medium session showing [question] as the first question. */
private fun pictureState(question: PictureMatchQuestion): PictureMatchUiState =
    PictureMatchUiState(
        session =
            PictureMatchSession(
                sessionId = "qa-picture-match",
                difficulty = MiniGameDifficulty.MEDIUM,
                questions = List(10) { question },
            ),
        questions = List(10) { question },
        currentQuestionIndex = 0,
        currentQuestion = question,
    )

/**
 * Unlike the other two wrappers, this one builds no stats object. Only the state and the empty
 * callbacks reach the content, including onHint, which the two hint scenarios rely on only for
 * their pre-set feedback.
 */
private fun pictureMatch(
    id: String,
    title: String,
    state: PictureMatchUiState,
): ScreenFixture =
    ScreenFixture(id, title, group = "Games") {
        PictureMatchContent(
            uiState = state,
            onCloseClicked = {},
            onRetry = {},
            onExit = {},
            onPlayAgain = {},
            onTypedAnswerChange = {},
            onSelectOption = {},
            onHint = {},
            onSkip = {},
            onSubmit = {},
            onContinue = {},
        )
    }
