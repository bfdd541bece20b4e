/*
 * Builds the catalogue of preview fixtures for the Fill in the Blank, Sentence Builder and Verb
 * Conjugation screens, each a ScreenFixture in the "Games" group that renders the real content
 * composable in a fixed state with no-op callbacks. Shared sample questions feed per-game state
 * builders. These builders set up a mid-game base, and each fixture then overlays its scenario
 * fields with copy(). A per-game wrapper turns the state into a fixture and derives the stats
 * panel from that state, so the counts shown always agree with it.
 */
package com.belnenia.kwysva.qa.screens

import androidx.compose.runtime.Composable
import com.belnenia.kwysva.games.FillInBlankContent
import com.belnenia.kwysva.games.SentenceBuilderContent
import com.belnenia.kwysva.games.VerbConjugationGameContent
import com.belnenia.kwysva.presentation.AnswerKind
import com.belnenia.kwysva.presentation.FillInBlankGameStats
import com.belnenia.kwysva.presentation.FillInBlankUiState
import com.belnenia.kwysva.presentation.GameFeedback
import com.belnenia.kwysva.presentation.SentenceBuilderGameStats
import com.belnenia.kwysva.presentation.SentenceBuilderUiState
import com.belnenia.kwysva.presentation.VerbGameStats
import com.belnenia.kwysva.presentation.VerbGameUiState
import com.belnenia.kwysva.qa.ScreenFixture
import model.game.FillInBlankQuestion
import model.game.FillInBlankSession
import model.game.GovynVerbConjugation
import model.game.InputMode
import model.game.MiniGameDifficulty
import model.game.PyYethVerbInfo
import model.game.QuestionType
import model.game.SentenceBuilderQuestion
import model.game.SentenceBuilderSession
import model.game.SentenceWord
import model.game.VerbForm
import model.game.WordType

// Fill in the Blank, Sentence Builder, and Verb Conjugation game screens.

val sentenceGameScreenFixtures: List<ScreenFixture> by lazy {
    // The helper vals below are top-level properties initialised in declaration order. Building
    // this list eagerly would read values such as dogInHouse before they are set. The lazy
    // delegate defers the work until first access, after all of them exist. The list keeps the
    // game order: fill in the blank, then sentence builder, then verb conjugation.
    fillInBlankFixtures() + sentenceBuilderFixtures() + verbConjugationFixtures()
}

// -- Shared helpers -----------------------------------------------------

private val dogInHouse = sentence(
    id = "sb-1",
    english = "There is a dog in the house",
    words = listOf(
        "Yma" to WordType.VERB,
        "ki" to WordType.NOUN,
        "y'n" to WordType.PREPOSITION,
        "chi" to WordType.NOUN,
    ),
)

/**
 * This sentence covers the case with no English prompt and no word types. It has ten words plus
 * two distractors. "ow" appears at indexes 3 and 7, yet gets the distinct ids sb-2-3 and sb-2-7,
 * so placement by id still tells the two apart.
 */
private val learningInEvening = sentence(
    id = "sb-2",
    english = null,
    words = listOf(
        "Yth",
        "esov",
        "vy",
        "ow",
        "tyski",
        "Kernewek",
        "gans",
        "ow",
        "studhyoryon",
        "gorthugherweyth",
    ).map { it to null },
    distractors = listOf("kath" to null, "gwelas" to null),
)

/**
 * Both verb questions share this one verb, so the multiple-choice and typed fixtures differ only
 * in question type and input mode.
 */
private val gweles = PyYethVerbInfo(lemma = "lemma-gweles", verb = "gweles", translation = "to see")

/**
 * The expected answer matches targetForm.form. The wrong-answer fixture selects "gwelis", one of
 * the three distractors given here.
 */
private val conjugateChoice = GovynVerbConjugation(
    id = "vc-1",
    questionType = QuestionType.CONJUGATE,
    verbInfo = gweles,
    targetForm = VerbForm(mood = "indicative", tense = "preterite", person = "3sg", form = "gwelas"),
    expectedAnswer = "gwelas",
    distractors = listOf("gwelis", "gwelsons", "gwelav"),
    inputMode = InputMode.MULTIPLE_CHOICE,
    prompt = "How do you say 'he saw'?",
)

/**
 * Typed mode needs no distractors. The sourceForm gives the tense-swap question the form to start
 * from, present "gwelav", next to the preterite target.
 */
private val tenseSwapTyped = GovynVerbConjugation(
    id = "vc-2",
    questionType = QuestionType.TENSE_SWAP,
    verbInfo = gweles,
    sourceForm = VerbForm(mood = "indicative", tense = "present", person = "1sg", form = "gwelav"),
    targetForm = VerbForm(mood = "indicative", tense = "preterite", person = "1sg", form = "gwelis"),
    expectedAnswer = "gwelis",
    inputMode = InputMode.TYPED,
    prompt = "Change this into the preterite: 'I saw'",
)

// -- Fill in the Blank --------------------------------------------------

private fun fillInBlankFixtures(): List<ScreenFixture> {
    // Only this question supplies options, and it includes both "ki" and "kath". The easy fixtures
    // pick one of these for the chosen, wrong and correct states.
    val easyQuestion = FillInBlankQuestion(
        id = "fib-1",
        sentence = "Yma ___ y'n chi.",
        correctAnswer = "ki",
        hint = "dog",
        options = listOf("ki", "kath", "margh", "bugh"),
    )
    // This question has no options list. It is the one the medium and hard fixtures use, which
    // show typed text such as the partial "studh".
    val longQuestion = FillInBlankQuestion(
        id = "fib-2",
        sentence = "Yth esov vy ow tyski Kernewek gans ow ___ gorthugherweyth.",
        correctAnswer = "studhyoryon",
        hint = "students",
    )

    // The loading and error fixtures use bare FillInBlankUiState values. The others start from
    // fillInBlankState and override only the fields their scenario needs. The results fixture, for
    // example, replaces the base correctCount of 2 with 6 and sets 4 incorrect.
    return listOf(
        fillInBlank(
            id = "fill-in-blank-loading",
            title = "Fill in the Blank: loading",
            state = FillInBlankUiState(isLoading = true),
        ),
        fillInBlank(
            id = "fill-in-blank-error",
            title = "Fill in the Blank: network error",
            state = FillInBlankUiState(error = qaNetworkError),
        ),
        fillInBlank(
            id = "fill-in-blank-easy-choice",
            title = "Fill in the Blank: easy, option chosen",
            state = fillInBlankState(easyQuestion, MiniGameDifficulty.EASY)
                .copy(currentAnswer = "ki"),
        ),
        fillInBlank(
            id = "fill-in-blank-wrong-answer",
            title = "Fill in the Blank: easy, wrong answer feedback",
            state = fillInBlankState(easyQuestion, MiniGameDifficulty.EASY)
                .copy(
                    currentAnswer = "kath",
                    isAnswerSubmitted = true,
                    isAnswerCorrect = false,
                    incorrectCount = 1,
                    feedback = GameFeedback.NotQuite(AnswerKind.ANSWER, "ki"),
                ),
        ),
        fillInBlank(
            id = "fill-in-blank-correct",
            title = "Fill in the Blank: easy, correct answer feedback",
            state = fillInBlankState(easyQuestion, MiniGameDifficulty.EASY)
                .copy(
                    currentAnswer = "ki",
                    isAnswerSubmitted = true,
                    isAnswerCorrect = true,
                    feedback = GameFeedback.Correct,
                ),
        ),
        fillInBlank(
            id = "fill-in-blank-skipped-long",
            title = "Fill in the Blank: hard, long sentence skipped, answer revealed",
            state = fillInBlankState(longQuestion, MiniGameDifficulty.HARD)
                .copy(
                    isAnswerSubmitted = true,
                    isAnswerCorrect = false,
                    incorrectCount = 1,
                    feedback = GameFeedback.Skipped(AnswerKind.ANSWER, "studhyoryon"),
                    timeRemainingSeconds = 31,
                    totalTimeSeconds = 60,
                ),
        ),
        fillInBlank(
            id = "fill-in-blank-medium-hint",
            title = "Fill in the Blank: medium, long sentence, hint shown",
            state = fillInBlankState(longQuestion, MiniGameDifficulty.MEDIUM)
                .copy(
                    currentAnswer = "studh",
                    hintUsed = true,
                ),
        ),
        fillInBlank(
            id = "fill-in-blank-hard-timer",
            title = "Fill in the Blank: hard, timer running low",
            state = fillInBlankState(longQuestion, MiniGameDifficulty.HARD)
                .copy(timeRemainingSeconds = 7, totalTimeSeconds = 60),
        ),
        fillInBlank(
            id = "fill-in-blank-complete",
            title = "Fill in the Blank: results",
            state = fillInBlankState(easyQuestion, MiniGameDifficulty.EASY)
                .copy(
                    isComplete = true,
                    correctCount = 6,
                    incorrectCount = 4,
                    gameResult = qaGameResult(correct = 6, total = 10),
                ),
        ),
    )
}

private fun fillInBlankState(
    question: FillInBlankQuestion,
    difficulty: MiniGameDifficulty,
): FillInBlankUiState {
    // Only HARD gets a 60-second time per question. The timer fixtures set totalTimeSeconds = 60 to
    // match.
    val session = FillInBlankSession(
        sessionId = "qa-fill-in-blank",
        difficulty = difficulty,
        questions = List(10) { question },
        timeLimitSeconds = if (difficulty == MiniGameDifficulty.HARD) 60 else null,
    )
    // The same question fills all ten slots, and the player sits on index 2, the third question,
    // with two correct so far. The session and the state carry matching ten-item lists.
    return FillInBlankUiState(
        session = session,
        questions = List(10) { question },
        currentQuestionIndex = 2,
        currentQuestion = question,
        correctCount = 2,
    )
}

/**
 * Stats are recomputed from whatever state is passed. Accuracy divides by answered questions,
 * correct plus incorrect, rather than by totalQuestions. For the wrong-answer fixture that is
 * accuracyOf(2, 3), and for the results fixture accuracyOf(6, 10).
 */
private fun fillInBlank(id: String, title: String, state: FillInBlankUiState): ScreenFixture =
    ScreenFixture(id, title, "Games") {
        // Every callback is an empty lambda, so taps on the preview change nothing and the screen
        // stays in the given state.
        FillInBlankContent(
            uiState = state,
            stats = FillInBlankGameStats(
                totalQuestions = state.totalQuestions,
                correctCount = state.correctCount,
                incorrectCount = state.incorrectCount,
                accuracy = accuracyOf(state.correctCount, state.correctCount + state.incorrectCount),
            ),
            onCloseClicked = {},
            onRetry = {},
            onExit = {},
            onPlayAgain = {},
            onToggleHint = {},
            onSelectOption = {},
            onAnswerChange = {},
            onSkip = {},
            onSubmit = {},
            onContinue = {},
        )
    }

// -- Sentence Builder ---------------------------------------------------

private fun sentenceBuilderFixtures(): List<ScreenFixture> {
    // Ids sb-1-0 and sb-1-1 are the first two words in their correct order, "Yma ki", with the
    // other two words left available.
    val placedTwo = sentenceState(dogInHouse, MiniGameDifficulty.EASY, placed = listOf("sb-1-0", "sb-1-1"))
    // Placing sb-1-1 before sb-1-0 builds "ki Yma y'n chi". The NotQuite feedback carries the
    // correct order to reveal.
    val wrong = sentenceState(dogInHouse, MiniGameDifficulty.EASY, placed = listOf("sb-1-1", "sb-1-0", "sb-1-2", "sb-1-3"))
        .copy(
            showFeedback = true,
            incorrectCount = 1,
            feedback = GameFeedback.NotQuite(AnswerKind.ORDER, "Yma ki y'n chi"),
        )
    // All four ids are placed in the correct order. correctCount stays at the base value of 1, so
    // the stats read accuracyOf(1, 1 + incorrectCount).
    val correct = sentenceState(dogInHouse, MiniGameDifficulty.EASY, placed = listOf("sb-1-0", "sb-1-1", "sb-1-2", "sb-1-3"))
        .copy(
            showFeedback = true,
            isCorrect = true,
            feedback = GameFeedback.Praise(5),
        )
    // Only the first two of the ten words are placed before the skip, and the feedback reveals the
    // full sentence. This state is reused for the Cornish-language fixture below.
    val skippedLong = sentenceState(
        learningInEvening,
        MiniGameDifficulty.HARD,
        placed = listOf("sb-2-0", "sb-2-1"),
    ).copy(
        showFeedback = true,
        isCorrect = false,
        incorrectCount = 1,
        feedback = GameFeedback.Skipped(
            AnswerKind.ORDER,
            "Yth esov vy ow tyski Kernewek gans ow studhyoryon gorthugherweyth",
        ),
    )

    return listOf(
        sentenceBuilder(
            id = "sentence-builder-loading",
            title = "Sentence Builder: loading",
            state = SentenceBuilderUiState(isLoading = true),
        ),
        sentenceBuilder(
            id = "sentence-builder-error",
            title = "Sentence Builder: network error",
            state = SentenceBuilderUiState(errorMessage = qaNetworkError),
        ),
        sentenceBuilder(
            id = "sentence-builder-in-progress",
            title = "Sentence Builder: easy, two words placed",
            state = placedTwo,
        ),
        sentenceBuilder(
            id = "sentence-builder-wrong-order",
            title = "Sentence Builder: wrong order feedback",
            state = wrong,
        ),
        sentenceBuilder(
            id = "sentence-builder-correct",
            title = "Sentence Builder: correct order praise",
            state = correct,
        ),
        sentenceBuilder(
            id = "sentence-builder-skipped-long",
            title = "Sentence Builder: hard, 10-word sentence skipped, order revealed",
            state = skippedLong,
        ),
        ScreenFixture(
            id = "sentence-builder-skipped-long-kw",
            title = "Sentence Builder: long sentence skipped (Cornish UI)",
            group = "Games",
        ) {
            // The fixture is built with ScreenFixture directly rather than through
            // sentenceBuilder, because the content has to sit inside the InKernewek wrapper.
            InKernewek { sentenceBuilderContent(skippedLong) }
        },
        sentenceBuilder(
            id = "sentence-builder-hard-long",
            title = "Sentence Builder: hard, 10 words plus distractors",
            state = sentenceState(learningInEvening, MiniGameDifficulty.HARD, placed = listOf("sb-2-0", "sb-2-1", "sb-2-2")),
        ),
        sentenceBuilder(
            id = "sentence-builder-complete",
            title = "Sentence Builder: results",
            state = sentenceState(dogInHouse, MiniGameDifficulty.EASY, placed = emptyList())
                .copy(
                    isGameComplete = true,
                    correctCount = 4,
                    incorrectCount = 1,
                    result = qaGameResult(correct = 4, total = 5),
                ),
        ),
    )
}

// Word ids are "<id>-<index>" (distractors "<id>-d<index>"); the scrambled order is the
// reversed sentence with its first word moved to the end.
private fun sentence(
    id: String,
    english: String?,
    words: List<Pair<String, WordType?>>,
    distractors: List<Pair<String, WordType?>> = emptyList(),
): SentenceBuilderQuestion {
    // Ids follow list position, so dogInHouse yields sb-1-0 to sb-1-3. Those ids, not the word
    // text, are what fixtures place.
    val ordered = words.mapIndexed { index, (text, type) -> SentenceWord("$id-$index", text, type) }
    val extra = distractors.mapIndexed { index, (text, type) -> SentenceWord("$id-d$index", text, type) }
    // For dogInHouse, [Yma, ki, y'n, chi] reversed is [chi, y'n, ki, Yma]. Moving the first word
    // to the end gives [y'n, ki, Yma, chi]. An empty word list stays empty.
    val scrambled = ordered.reversed().let { it.drop(1) + it.take(1) }
    // The arguments are positional: id, scrambled words, the correct order as ids, the English
    // text, distractors or null when there are none, and the word count. dogInHouse therefore
    // carries null distractors.
    return SentenceBuilderQuestion(
        id,
        scrambled,
        ordered.map { it.id },
        english,
        extra.ifEmpty { null },
        ordered.size,
    )
}

private fun sentenceState(
    question: SentenceBuilderQuestion,
    difficulty: MiniGameDifficulty,
    placed: List<String>,
): SentenceBuilderUiState {
    // The null distractors of dogInHouse fall back to an empty list. learningInEvening gives a
    // pool of 10 scrambled words plus 2 distractors, 12 in all.
    val pool = question.scrambledWords + (question.distractorWords ?: emptyList())
    // The five-question session puts the player on index 1, the second question, with one correct
    // answer as the base for every fixture.
    val session = SentenceBuilderSession(
        id = "qa-sentence-builder",
        difficulty = difficulty,
        questions = List(5) { question },
    )
    // The state derives placedWords in the order of the "placed" list, which is how the
    // wrong-order fixture shows a swap. An id not found in the pool is dropped without error.
    // availableWords keeps the pool order minus the placed ids.
    return SentenceBuilderUiState(
        session = session,
        questions = List(5) { question },
        currentIndex = 1,
        currentQuestion = question,
        allWords = pool,
        placedIds = placed,
        correctCount = 1,
    )
}

private fun sentenceBuilder(
    id: String,
    title: String,
    state: SentenceBuilderUiState,
): ScreenFixture =
    ScreenFixture(id, title, "Games") { sentenceBuilderContent(state) }

/**
 * This is a composable function, so both plain fixtures and the InKernewek wrapper can call it.
 * The stats follow the same answered-only accuracy rule: the wrong-order fixture gives
 * accuracyOf(1, 2), and the results fixture gives accuracyOf(4, 5).
 */
@Composable
private fun sentenceBuilderContent(state: SentenceBuilderUiState) {
    SentenceBuilderContent(
        state = state,
        stats = SentenceBuilderGameStats(
            total = state.totalQuestions,
            correct = state.correctCount,
            incorrect = state.incorrectCount,
            accuracy = accuracyOf(state.correctCount, state.correctCount + state.incorrectCount),
        ),
        onCloseClicked = {},
        onRetry = {},
        onPlaceWord = {},
        onRemoveWord = {},
        onCheckAnswer = {},
        onSkip = {},
        onNext = {},
        onRestart = {},
        onGoToMenu = {},
    )
}

// -- Verb Conjugation ---------------------------------------------------

private fun verbConjugationFixtures(): List<ScreenFixture> {
    // The loading and error fixtures use bare states. The rest start from verbState. The
    // correct-answer fixture sets correctCount to 1, replacing the base of 4. The wrong-answer
    // fixture keeps 4 and adds one incorrect, giving accuracyOf(4, 5).
    return listOf(
        verbGame(
            id = "verb-conjugation-loading",
            title = "Verb Conjugation: loading",
            state = VerbGameUiState(isLoading = true),
        ),
        verbGame(
            id = "verb-conjugation-error",
            title = "Verb Conjugation: network error",
            state = VerbGameUiState(error = qaNetworkError),
        ),
        verbGame(
            id = "verb-conjugation-choice",
            title = "Verb Conjugation: multiple choice",
            state = verbState(conjugateChoice),
        ),
        verbGame(
            id = "verb-conjugation-wrong-answer",
            title = "Verb Conjugation: wrong answer feedback",
            state = verbState(conjugateChoice).copy(
                selectedOption = "gwelis",
                isAnswerSubmitted = true,
                isCorrect = false,
                incorrectCount = 1,
                submissionFeedback = GameFeedback.NotQuite(AnswerKind.ANSWER, "gwelas"),
            ),
        ),
        verbGame(
            id = "verb-conjugation-correct",
            title = "Verb Conjugation: correct answer praise",
            state = verbState(conjugateChoice).copy(
                selectedOption = "gwelas",
                isAnswerSubmitted = true,
                isCorrect = true,
                correctCount = 1,
                submissionFeedback = GameFeedback.Praise(6),
            ),
        ),
        verbGame(
            id = "verb-conjugation-typed",
            title = "Verb Conjugation: tense swap, typed",
            state = verbState(tenseSwapTyped).copy(userAnswer = "gweli"),
        ),
        verbGame(
            id = "verb-conjugation-complete",
            title = "Verb Conjugation: results",
            state = verbState(conjugateChoice).copy(
                isComplete = true,
                correctCount = 8,
                incorrectCount = 2,
                gameResult = qaGameResult(correct = 8, total = 10),
            ),
        ),
    )
}

/**
 * Unlike the other two builders, this one sets no session. It places the player on index 5, the
 * sixth of ten identical questions, with four correct.
 */
private fun verbState(question: GovynVerbConjugation): VerbGameUiState =
    VerbGameUiState(
        questions = List(10) { question },
        currentQuestionIndex = 5,
        currentQuestion = question,
        correctCount = 4,
    )

private fun verbGame(id: String, title: String, state: VerbGameUiState): ScreenFixture =
    ScreenFixture(id, title, "Games") {
        // VerbGameStats names its counts correctAnswers and incorrectAnswers, but they are filled
        // from the same state fields and the same accuracy formula as the other games.
        VerbConjugationGameContent(
            uiState = state,
            stats = VerbGameStats(
                totalQuestions = state.totalQuestions,
                correctAnswers = state.correctCount,
                incorrectAnswers = state.incorrectCount,
                accuracy = accuracyOf(state.correctCount, state.correctCount + state.incorrectCount),
            ),
            onCloseClicked = {},
            onRetry = {},
            onExit = {},
            onPlayAgain = {},
            onSelectOption = {},
            onUserAnswerChange = {},
            onSubmit = {},
            onContinue = {},
        )
    }
