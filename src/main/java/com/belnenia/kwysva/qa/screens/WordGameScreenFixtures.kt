/*
 * Builds a lazily assembled list of screen fixtures for four word games, each pairing an id, a
 * title and the "Games" group with a composable that renders the game's content function from a
 * hand-built UI state and empty callbacks. For each game there is a fixtures function, a
 * base-state helper and a wrapper. The fixtures function copies the base state into named
 * variants, and the wrapper turns each variant into a ScreenFixture. The guess-the-word fixtures
 * share the kegin session and its two scored guesses. The guess helper turns each guess's
 * letter-feedback string into LetterState values, and keyboardStatesFor folds those values into
 * per-key colours.
 */
package com.belnenia.kwysva.qa.screens

import androidx.compose.runtime.Composable
import com.belnenia.kwysva.games.GuessTheWordContent
import com.belnenia.kwysva.games.HangmanGameContent
import com.belnenia.kwysva.games.SpellingBeeContent
import com.belnenia.kwysva.games.WordScrambleContent
import com.belnenia.kwysva.presentation.AnswerKind
import com.belnenia.kwysva.presentation.GameFeedback
import com.belnenia.kwysva.presentation.GuessTheWordUiState
import com.belnenia.kwysva.presentation.HangmanUiState
import com.belnenia.kwysva.presentation.IndexedLetter
import com.belnenia.kwysva.presentation.SpellingBeeUiState
import com.belnenia.kwysva.presentation.WordScrambleGameStats
import com.belnenia.kwysva.presentation.WordScrambleUiState
import com.belnenia.kwysva.presentation.WordleGuess
import com.belnenia.kwysva.qa.ScreenFixture
import model.game.GuessTheWordResultResponse
import model.game.GuessTheWordSession
import model.game.HangmanQuestion
import model.game.HangmanSession
import model.game.LetterState
import model.game.MiniGameDifficulty
import model.game.SpellingBeeQuestion
import model.game.SpellingBeeSession
import model.game.WordScrambleQuestion

/**
 * QA fixtures for the word-scramble, spelling-bee, hangman and guess-the-word screens.
 */
val wordGameScreenFixtures: List<ScreenFixture> by lazy {
    // Concatenation order sets the list order: scramble, spelling bee, hangman, then
    // guess-the-word. Every fixture state is built on the first read of this property, not when
    // the file loads.
    wordScrambleFixtures() + spellingBeeFixtures() + hangmanFixtures() + guessTheWordFixtures()
}

// region shared fixture data

private val kegin = GuessTheWordSession(
    sessionId = "qa-guess",
    wordLength = 5,
    difficulty = MiniGameDifficulty.MEDIUM,
    hint = "kitchen",
    lemma = "lemma-kegin",
)

/** Two scored guesses that leave [kegin] unsolved. */
private val keginGuesses = listOf(
    guess("margh", "AAAPA"),
    guess("kynsa", "CAPAA"),
)

// endregion

// region word scramble

private fun wordScrambleFixtures(): List<ScreenFixture> {
    // "rawnol" becomes six one-letter tiles indexed 0 to 5 (r, a, w, n, o, l), with no
    // distractors.
    val fox = scrambleQuestion("ws-1", QaWord("lowarn", "fox"), "rawnol")
    // The scrambled string has 15 characters, and the two distractors follow it as tiles 15 and
    // 16, so this question shows 17 tiles.
    val evening = scrambleQuestion(
        id = "ws-2",
        word = qaLongWords[0],
        scrambled = "hgturogrewheyth",
        distractors = listOf("k", "s"),
    )

    // Only the tiles o (index 4) and l (index 5) pass the filter, so two tiles are selected, kept
    // in tile order. The hint map is keyed by the question id, so the hint belongs to this
    // question.
    val inProgress = scrambleState(fox, questionIndex = 1).copy(
        selectedLetters = scrambleLetters(fox).filter { it.letter in setOf("l", "o") }.take(2),
        hints = mapOf(fox.id to "A sly red animal with a bushy tail"),
    )

    // Same letters as the correct word, in the wrong order.
    val wrong = scrambleState(fox, questionIndex = 1).copy(
        selectedLetters = scrambleLetters(fox).sortedBy { "rowlan".indexOf(it.letter) },
        answerRevealed = true,
        totalIncorrect = 1,
        currentFeedback = GameFeedback.NotQuite(kind = AnswerKind.WORD, answer = "lowarn"),
    )

    // This state is shared by the plain fixture and the InKernewek-wrapped one, so the two renders
    // differ only by that wrapper. Feedback carries the question's correctWord, so the revealed
    // answer matches the question.
    val skippedLong = scrambleState(evening, questionIndex = 4).copy(
        answerRevealed = true,
        isCorrect = false,
        totalIncorrect = 1,
        currentFeedback = GameFeedback.Skipped(kind = AnswerKind.WORD, answer = evening.correctWord),
    )

    // Loading and error come first, using bare UI states. In the correct fixture, sorting by
    // position in "lowarn" orders the six tiles l, o, w, a, r, n, so the selection spells the
    // answer. The filled long-word fixture takes the first 15 tiles, which are exactly the
    // scrambled letters, and leaves both distractors unselected. The results fixture reports 7
    // correct and 3 incorrect, matching a 7-of-10 result.
    return listOf(
        wordScramble(
            id = "word-scramble-loading",
            title = "Word Scramble: loading",
            state = WordScrambleUiState(isLoading = true),
        ),
        wordScramble(
            id = "word-scramble-error",
            title = "Word Scramble: network error",
            state = WordScrambleUiState(error = qaNetworkError),
        ),
        wordScramble("word-scramble-in-progress", "Word Scramble: letters picked, hint shown", inProgress),
        wordScramble("word-scramble-wrong-answer", "Word Scramble: wrong answer feedback", wrong),
        wordScramble(
            id = "word-scramble-correct",
            title = "Word Scramble: correct answer praise",
            state = scrambleState(fox, questionIndex = 1).copy(
                selectedLetters = scrambleLetters(fox).sortedBy { "lowarn".indexOf(it.letter) },
                answerRevealed = true,
                isCorrect = true,
                currentFeedback = GameFeedback.Praise(variant = 2),
            ),
        ),
        wordScramble("word-scramble-skipped-long", "Word Scramble: skipped, 15-letter answer revealed", skippedLong),
        ScreenFixture("word-scramble-skipped-long-kw", "Word Scramble: skipped, long answer (Cornish UI)", "Games") {
            // The content is the same call as in the wordScramble wrapper; only the InKernewek
            // wrapper is added around it.
            InKernewek {
                wordScrambleContent(skippedLong)
            }
        },
        wordScramble("word-scramble-long-word", "Word Scramble: 15-letter word with distractors", scrambleState(evening, questionIndex = 4)),
        wordScramble(
            id = "word-scramble-long-word-filled",
            title = "Word Scramble: 15-letter word, all slots filled",
            state = scrambleState(evening, questionIndex = 4).copy(selectedLetters = scrambleLetters(evening).take(15)),
        ),
        wordScramble(
            id = "word-scramble-complete",
            title = "Word Scramble: results",
            state = scrambleState(fox, questionIndex = 9).copy(
                isComplete = true,
                totalCorrect = 7,
                totalIncorrect = 3,
                completionResult = qaGameResult(correct = 7, total = 10),
            ),
        ),
    )
}

/**
 * Each character of scrambled becomes its own string tile, and the lemma is derived from the id,
 * so "ws-1" gets "lemma-ws-1". A null distractors value is passed through unchanged.
 */
private fun scrambleQuestion(
    id: String,
    word: QaWord,
    scrambled: String,
    distractors: List<String>? = null,
): WordScrambleQuestion = WordScrambleQuestion(
    id = id,
    scrambledLetters = scrambled.map { it.toString() },
    correctWord = word.cornish,
    correctEnglishWord = word.english,
    distractors = distractors,
    lemma = "lemma-$id",
)

/** The scramble tiles for the question: scrambled letters plus distractors, indexed in order. */
private fun scrambleLetters(question: WordScrambleQuestion): List<IndexedLetter> =
    (question.scrambledLetters + question.distractors.orEmpty()).mapIndexed { index, letter ->
        IndexedLetter(index = index, letter = letter)
    }

/**
 * The session is ten copies of one question, and totalCorrect starts equal to questionIndex. So
 * index 4 begins with 4 correct, and variants override counts through copy, as the wrong fixture
 * does by adding totalIncorrect = 1.
 */
private fun scrambleState(question: WordScrambleQuestion, questionIndex: Int): WordScrambleUiState =
    WordScrambleUiState(
        allQuestions = List(10) { question },
        currentQuestionIndex = questionIndex,
        currentQuestion = question,
        currentLetters = scrambleLetters(question),
        totalCorrect = questionIndex,
        isSessionActive = true,
    )

/**
 * Every scramble fixture goes through this wrapper, so group and rendering stay identical except
 * for the state.
 */
private fun wordScramble(id: String, title: String, state: WordScrambleUiState) = ScreenFixture(
    id = id,
    title = title,
    group = "Games",
) {
    wordScrambleContent(state)
}

@Composable
private fun wordScrambleContent(state: WordScrambleUiState) {
    // The stats are computed from the state rather than passed separately. Accuracy uses
    // correctCount against correctCount plus incorrectCount, meaning answered questions, not
    // totalQuestions. All callbacks are empty, so the fixture is a static render that ignores
    // taps.
    WordScrambleContent(
        state = state,
        stats = WordScrambleGameStats(
            totalAnswers = state.totalQuestions,
            totalCorrect = state.correctCount,
            totalIncorrect = state.incorrectCount,
            accuracy = accuracyOf(state.correctCount, state.correctCount + state.incorrectCount),
        ),
        onCloseClicked = {},
        onRetry = {},
        onLetterSelected = {},
        onDelete = {},
        onSubmit = {},
        onContinue = {},
        onReveal = {},
        onHint = {},
        onBackToCourse = {},
        onPlayAgain = {},
    )
}

// endregion

// region spelling bee

private fun spellingBeeFixtures(): List<ScreenFixture> {
    // Only this question has an audioUrl, so the audio fixtures use it and the long-word ones do
    // not.
    val fox = SpellingBeeQuestion(
        id = "sb-1",
        cornishWord = "lowarn",
        hint = "fox",
        audioUrl = "https://media.wordgames.example/audio/1776953813253_dydh_da_1.mp3",
    )
    // The word and hint both come from the first long word, the same entry the scramble fixtures
    // use.
    val evening = SpellingBeeQuestion(
        id = "sb-2",
        cornishWord = qaLongWords[0].cornish,
        hint = qaLongWords[0].english,
    )

    // Four of the six letters are typed, the timer is running at 9 seconds, and the streak is 3.
    val medium = spellingBeeState(fox, MiniGameDifficulty.MEDIUM).copy(
        currentAnswer = "lowa",
        timerSeconds = 9,
        isTimerRunning = true,
        currentStreak = 3,
    )

    // The full word is submitted and marked correct with Correct feedback. The streak is 4, one
    // more than in the typing fixture.
    val correct = spellingBeeState(fox, MiniGameDifficulty.MEDIUM).copy(
        currentAnswer = "lowarn",
        isAnswerSubmitted = true,
        isCorrect = true,
        submissionFeedback = GameFeedback.Correct,
        timerSeconds = 6,
        currentStreak = 4,
    )

    // The wrong-answer variant uses AnswerKind.ANSWER, where the scramble screen uses WORD. The
    // times-up variant uses the long word in hard mode, with the timer at 0 and TimesUp carrying
    // the word to reveal. The two hard-audio variants differ only by audioPlaybackFailed. The
    // results fixture reports 9 correct and 1 incorrect, matching a 9-of-10 result.
    return listOf(
        spellingBee(
            id = "spelling-bee-loading",
            title = "Spelling Bee: loading",
            state = SpellingBeeUiState(isLoading = true),
        ),
        spellingBee(
            id = "spelling-bee-error",
            title = "Spelling Bee: server error",
            state = SpellingBeeUiState(error = qaNotFoundError),
        ),
        spellingBee("spelling-bee-typing", "Spelling Bee: typing with timer and streak", medium),
        spellingBee("spelling-bee-correct", "Spelling Bee: correct answer feedback", correct),
        spellingBee(
            id = "spelling-bee-wrong-answer",
            title = "Spelling Bee: wrong spelling, answer revealed",
            state = spellingBeeState(fox, MiniGameDifficulty.MEDIUM).copy(
                currentAnswer = "lowern",
                isAnswerSubmitted = true,
                isCorrect = false,
                incorrectCount = 1,
                submissionFeedback = GameFeedback.NotQuite(kind = AnswerKind.ANSWER, answer = "lowarn"),
                timerSeconds = 4,
            ),
        ),
        spellingBee(
            id = "spelling-bee-times-up-long",
            title = "Spelling Bee: time ran out, long word revealed",
            state = spellingBeeState(evening, MiniGameDifficulty.HARD).copy(
                currentAnswer = "gorthug",
                isAnswerSubmitted = true,
                isCorrect = false,
                incorrectCount = 1,
                submissionFeedback = GameFeedback.TimesUp(evening.cornishWord),
                timerSeconds = 0,
            ),
        ),
        spellingBee(
            id = "spelling-bee-hard-audio",
            title = "Spelling Bee: hard mode, audio prompt",
            state = spellingBeeState(fox, MiniGameDifficulty.HARD).copy(
                timerSeconds = 10,
            ),
        ),
        spellingBee(
            id = "spelling-bee-hard-audio-failed",
            title = "Spelling Bee: hard mode, audio failed to play (LC-427)",
            state = spellingBeeState(fox, MiniGameDifficulty.HARD).copy(
                timerSeconds = 10,
                audioPlaybackFailed = true,
            ),
        ),
        spellingBee(
            id = "spelling-bee-long-word",
            title = "Spelling Bee: long word, easy mode",
            state = spellingBeeState(evening, MiniGameDifficulty.EASY).copy(
                currentAnswer = "gorthugherweyth",
            ),
        ),
        spellingBee(
            id = "spelling-bee-complete",
            title = "Spelling Bee: results",
            state = spellingBeeState(fox, MiniGameDifficulty.MEDIUM).copy(
                isComplete = true,
                correctCount = 9,
                incorrectCount = 1,
                gameResult = qaGameResult(correct = 9, total = 10),
            ),
        ),
    )
}

/**
 * Every spelling-bee fixture sits at question index 3 of ten copies of one question. The session
 * and questions hold the same list.
 */
private fun spellingBeeState(question: SpellingBeeQuestion, difficulty: MiniGameDifficulty): SpellingBeeUiState =
    SpellingBeeUiState(
        currentQuestion = question,
        session = SpellingBeeSession(
            sessionId = "qa-spelling-bee",
            difficulty = difficulty,
            questions = List(10) { question },
        ),
        questions = List(10) { question },
        currentQuestionIndex = 3,
        isInitialized = true,
    )

/**
 * Same wrapper pattern as the scramble screen, with every callback empty.
 */
private fun spellingBee(id: String, title: String, state: SpellingBeeUiState) = ScreenFixture(
    id = id,
    title = title,
    group = "Games",
) {
    SpellingBeeContent(
        uiState = state,
        onCloseClicked = {},
        onRetry = {},
        onExit = {},
        onPlayAgain = {},
        onAnswerChange = {},
        onSubmit = {},
        onContinue = {},
        onPlayAudio = {},
    )
}

// endregion

// region hangman

private fun hangmanFixtures(): List<ScreenFixture> {
    // The length is set explicitly and must match the word, here 6 for "lowarn".
    val fox = HangmanQuestion(
        id = "hm-1",
        word = "lowarn",
        length = 6,
        english = "fox",
        category = "Animals",
        difficulty = MiniGameDifficulty.EASY,
        lemma = "lemma-lowarn",
    )
    // The length of 13 matches the letters of the word; lemma is left at its default.
    val telephones = HangmanQuestion(
        id = "hm-2",
        word = "pellgowseryow",
        length = 13,
        english = "telephones",
        category = "Technology",
        difficulty = MiniGameDifficulty.MEDIUM,
    )

    // Wrong counts come from hangmanState. "oaet" gives 2 (e, t), "oaetsl" gives 3 (e, t, s), and
    // "eoyrk" on the long word gives 1 (k). "lowarnt" reveals every letter with 1 wrong (t).
    // "eitsbcdfo" has 8 wrong letters, which equals maxWrongGuesses, and currentLetters is
    // overridden to the whole word so the lost screen shows the answer.
    return listOf(
        hangman(
            id = "hangman-loading",
            title = "Hangman: loading",
            state = HangmanUiState(isLoading = true),
        ),
        hangman(
            id = "hangman-error",
            title = "Hangman: network error",
            state = HangmanUiState(error = qaNetworkError),
        ),
        // `e` and `t` are wrong, `o` and `a` are right.
        hangman("hangman-in-progress", "Hangman: two right, two wrong", hangmanState(fox, "oaet")),
        hangman("hangman-hint-shown", "Hangman: hint revealed", hangmanState(fox, "oaetsl").copy(currentHint = "A sly red animal with a bushy tail")),
        hangman("hangman-long-word", "Hangman: 13-letter word", hangmanState(telephones, "eoyrk")),
        hangman(
            id = "hangman-won",
            title = "Hangman: won",
            state = hangmanState(fox, "lowarnt").copy(
                isComplete = true,
                gameWon = true,
                completionResult = qaGameResult(correct = 1, total = 1),
            ),
        ),
        hangman(
            id = "hangman-lost",
            title = "Hangman: lost",
            state = hangmanState(fox, "eitsbcdfo").copy(
                currentLetters = fox.word.map { it.toString() },
                isComplete = true,
                gameWon = false,
                completionResult = qaGameResult(correct = 0, total = 1),
            ),
        ),
    )
}

/**
 * Builds a mid-game state in which the shown word and the wrong count are both derived from the
 * guessed string. This keeps them consistent with each other.
 */
private fun hangmanState(question: HangmanQuestion, guessed: String): HangmanUiState {
    // Converting to a set drops repeated letters, so order and duplicates in guessed do not
    // matter.
    val guessedLetters = guessed.map { it.toString() }.toSet()
    return HangmanUiState(
        currentQuestion = question,
        session = HangmanSession(
            sessionId = "qa-hangman",
            currentWord = question,
            maxWrongGuesses = 8,
        ),
        guessedLetters = guessedLetters,
        wrongGuesses = guessedLetters.count { !question.word.contains(it) },
        currentLetters = question.word.map { letter ->
            val s = letter.toString()
            // Unguessed positions become null. For "lowarn" with "oaet", the result is [null, "o",
            // null, "a", null, null].
            if (s in guessedLetters) s else null
        },
        isSessionActive = true,
    )
}

/**
 * Same wrapper pattern as the other games, with empty callbacks.
 */
private fun hangman(id: String, title: String, state: HangmanUiState) = ScreenFixture(
    id = id,
    title = title,
    group = "Games",
) {
    // Hangman's content takes state, not uiState as the spelling-bee and guess-the-word contents
    // do.
    HangmanGameContent(
        state = state,
        onCloseClicked = {},
        onRetry = {},
        onGuess = {},
        onHint = {},
        onPlayAgain = {},
        onBackToCourse = {},
    )
}

// endregion

// region guess the word

private fun guessTheWordFixtures(): List<ScreenFixture> {
    // This makes six scored guesses in total: the two shared ones plus four that each match only
    // leading letters or the last letter.
    val lostGuesses = keginGuesses + listOf(
        guess("kowas", "CAAAA"),
        guess("kerdh", "CCAAA"),
        guess("kelyn", "CCAAC"),
        guess("keber", "CCAAA"),
    )
    // The 11-letter session keeps kegin's id and difficulty but drops the lemma.
    val longWord = kegin.copy(wordLength = 11, hint = "students", lemma = null)

    // The in-progress and hint fixtures have two guesses, and the last-attempt fixture takes the
    // first five of the six lost guesses. The long-word fixture builds its state directly with no
    // guesses, typing five of eleven letters. wordOfLength types one letter short of a full row:
    // "KEGINA" for 7 and "KEGINAH" for 8. The won fixture appends an all-C guess, making three
    // guesses. The lost fixture uses all six guesses and reveals the word.
    return listOf(
        guessTheWord(
            id = "guess-the-word-loading",
            title = "Guess the Word: loading",
            state = GuessTheWordUiState(isLoading = true),
        ),
        guessTheWord(
            id = "guess-the-word-error",
            title = "Guess the Word: network error",
            state = GuessTheWordUiState(error = qaNetworkError),
        ),
        guessTheWord("guess-the-word-in-progress", "Guess the Word: two guesses, typing third", guessState(keginGuesses, current = "KEG")),
        guessTheWord("guess-the-word-last-attempt", "Guess the Word: five guesses, typing the last", guessState(lostGuesses.take(5), current = "KEG")),
        guessTheWord("guess-the-word-hint-shown", "Guess the Word: hint revealed", guessState(keginGuesses, current = "").copy(currentHint = "The room where meals are cooked")),
        guessTheWord(
            id = "guess-the-word-long-word",
            title = "Guess the Word: 11-letter word",
            state = GuessTheWordUiState(
                session = longWord,
                currentWord = "STUDH",
                isSessionActive = true,
            ),
        ),
        guessTheWord("guess-the-word-7-letters", "Guess the Word: 7-letter word", wordOfLength(7)),
        guessTheWord("guess-the-word-8-letters", "Guess the Word: 8-letter word", wordOfLength(8)),
        guessTheWord(
            id = "guess-the-word-won",
            title = "Guess the Word: won",
            state = guessState(keginGuesses + guess("kegin", "CCCCC"), current = "").copy(
                isWon = true,
                revealedWord = "kegin",
                resultResponse = GuessTheWordResultResponse(xpAwarded = 30, newWinStreak = 4),
            ),
        ),
        guessTheWord(
            id = "guess-the-word-lost",
            title = "Guess the Word: out of guesses",
            state = guessState(lostGuesses, current = "").copy(isLost = true, revealedWord = "kegin"),
        ),
    )
}

/** A session whose answer is [length] letters, mid-game with nothing guessed yet. */
private fun wordOfLength(length: Int): GuessTheWordUiState = GuessTheWordUiState(
    session = kegin.copy(wordLength = length, lemma = null),
    currentWord = "KEGINAHT".take(length - 1),
    isSessionActive = true,
)

/**
 * The word is uppercased. Each feedback character maps by position: 'C' to CORRECT, 'P' to
 * PRESENT, and anything else to ABSENT. So "AAAPA" on "margh" marks only G as PRESENT. The word
 * and the feedback string are not checked for equal length.
 */
private fun guess(word: String, feedback: String): WordleGuess = WordleGuess(
    word = word.uppercase(),
    feedback = feedback.map { char ->
        when (char) {
            'C' -> LetterState.CORRECT
            'P' -> LetterState.PRESENT
            else -> LetterState.ABSENT
        }
    },
)

/** Derives the per-key colouring from scored [guesses], the lowest-ordinal state per letter winning. */
private fun keyboardStatesFor(guesses: List<WordleGuess>): Map<Char, LetterState> =
    guesses
        .flatMap { guess -> guess.word.toList().zip(guess.feedback) }
        .groupBy({ it.first }, { it.second })
        .mapValues { (_, states) -> states.minBy(LetterState::ordinal) }

/**
 * Every state uses the kegin session, and attemptsRemaining is kegin's maxAttempts minus the
 * number of guesses. Keyboard colours come from the same guesses. In the lost fixture, E is scored
 * CORRECT as the second letter of KEBER and ABSENT as its fourth, so its key shows whichever of
 * the two LetterState declares first.
 */
private fun guessState(guesses: List<WordleGuess>, current: String): GuessTheWordUiState =
    GuessTheWordUiState(
        session = kegin,
        guesses = guesses,
        currentWord = current,
        attemptsRemaining = kegin.maxAttempts - guesses.size,
        letterStates = keyboardStatesFor(guesses),
        isSessionActive = true,
    )

/**
 * Same wrapper pattern as the other games; every fixture built here lands in the "Games" group.
 */
private fun guessTheWord(id: String, title: String, state: GuessTheWordUiState) = ScreenFixture(
    id = id,
    title = title,
    group = "Games",
) {
    // All input callbacks are empty, so the keyboard and the submit control do nothing in these
    // fixtures.
    GuessTheWordContent(
        uiState = state,
        onCloseClicked = {},
        onRetry = {},
        onExit = {},
        onPlayAgain = {},
        onUseHint = {},
        onLetterClick = {},
        onBackspace = {},
        onSubmitGuess = {},
    )
}

// endregion
