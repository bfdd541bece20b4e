/*
 * Each mini-game view model is played against a mocked HTTP API that answers request paths with
 * canned JSON, then driven only through its public actions. Loads, submissions and timers resume
 * asynchronously, so each test suspends on `uiState.first { … }` until the state it needs appears,
 * rather than reading `value` straight after an action. Assertions check the final state and,
 * where the game reports to the server, the fields of the bodies it sent. Main is swapped for an
 * unconfined test dispatcher once for the whole class, so view-model coroutines start eagerly
 * inside each `runTest`.
 */
package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.audio.AudioPlayback
import com.belnenia.kwysva.network.GlobalChallengeApiService
import com.belnenia.kwysva.network.MockApi
import com.belnenia.kwysva.network.PeerChallengeApiService
import kotlin.random.Random
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import model.game.DailyChallengeRoundResult
import model.game.LetterState
import model.game.MiniGameType.HANGMAN
import org.junit.BeforeClass

/** Each game played through its view model. */
@OptIn(ExperimentalCoroutinesApi::class)
class GameViewModelsTest {
    /**
     * The dispatcher is never reset, so every test in the class shares it.
     */
    companion object {
        // Set once for the class: a game's last request (achievements) can still be resuming on
        // Main when the next test starts, and setting Main while it is read throws.
        @BeforeClass
        @JvmStatic
        fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())
    }

    @Test
    fun wordScrambleChecksThePlacedTilesAndReportsTheHint() = runTest {
        // One two-letter question, so a single correct submission finishes the game.
        val api = gameApi("/session" to """{"sessionId":"s","difficulty":"EASY","questions":[{"id":"q","scrambledLetters":["i","k"],"correctWord":"ki","correctEnglishWord":"dog"}]}""")
        val vm = WordScrambleViewModel(apiService = api.games(), achievementApiService = api.achievements())
        vm.loadSession()
        val tiles = vm.uiState.first { it.currentLetters.isNotEmpty() }.currentLetters
        // The hint is taken before any tile is placed. Each character of "kik" picks the first
        // tile with that letter, so the last 'k' reuses the tile already chosen, and the round
        // must still grade as one correct answer.
        vm.useHint("q")
        "kik".forEach { c -> vm.selectLetter(tiles.first { it.letter == "$c" }) }
        vm.submitAnswer()
        assertEquals(1, vm.uiState.first { it.gameResult != null }.correctCount)
        // The hint is reported to the server as the `hintsUsed` field of the result request.
        assertEquals("1", api.sentField("/result", "hintsUsed"))
    }

    @Test
    fun hangmanShowsGuessedLettersAndEndsAtTheWrongGuessLimit() = runTest {
        // `maxWrongGuesses` is 2, so the second distinct wrong letter ends the game.
        val api = gameApi("/session" to """{"sessionId":"s","maxWrongGuesses":2,"currentWord":{"id":"h","word":"kath","length":4,"english":"cat","category":"c","difficulty":"EASY"}}""")
        val vm = HangmanViewModel(apiService = api.games(), achievementApiService = api.achievements())
        vm.loadSession()
        vm.uiState.first { it.isSessionActive }
        // "A" is uppercase yet fills position 1 as "a". The repeated "z" adds no penalty, so the
        // wrong count stays at 1.
        listOf("A", "z", "z").forEach(vm::guessLetter)
        assertEquals(listOf(null, "a", null, null) to 1, vm.uiState.value.let { it.currentLetters to it.wrongGuesses })
        vm.guessLetter("q")
        // Reaching the limit reveals the whole word in `currentLetters`.
        assertEquals("kath", vm.uiState.first { it.gameResult != null }.currentLetters.joinToString(""))
    }

    @Test
    fun guessTheWordKeepsTheBestStatePerKey() = runTest {
        // The two `/guess` bodies answer the two submissions in turn: the first marks K correct, T
        // present, and A and B absent; the second solves the word.
        val api = gameApi(
            "/session" to """{"sessionId":"g","wordLength":4,"difficulty":"EASY","hint":"cat"}""",
            "/guess" to listOf(
                """{"feedback":["CORRECT","PRESENT","ABSENT","ABSENT"],"solved":false}""",
                """{"feedback":["CORRECT","CORRECT","CORRECT","CORRECT"],"solved":true}""",
            ),
            "/result" to """{"xpAwarded":5,"newWinStreak":2}""",
        )
        // No `loadSession` call is made, because waiting for `session` shows this view model loads
        // on its own once constructed.
        val vm = GuessTheWordViewModel(apiService = api.games())
        vm.uiState.first { it.session != null }
        "KTABX".forEach(vm::onLetterKey)
        vm.submitGuess()
        // The wait on `isSubmittingGuess` keeps the second word from being typed into a row that
        // is still being submitted.
        vm.uiState.first { it.guesses.size == 1 && !it.isSubmittingGuess }
        "KATH".forEach(vm::onLetterKey)
        vm.submitGuess()
        val won = vm.uiState.first { it.gameResult != null }
        // T goes from PRESENT in the first guess to CORRECT in the second and keeps CORRECT. B
        // stays ABSENT, because it never scored better.
        assertEquals(listOf(LetterState.CORRECT, LetterState.ABSENT), listOf(won.letterStates['T'], won.letterStates['B']))
        // Two attempts used plus four remaining gives six attempts in total for a four-letter
        // word.
        assertEquals(Triple("kath", 2, 4), Triple(won.correctWord, won.attemptsUsed, won.attemptsRemaining))
    }

    @Test
    fun sentenceBuilderAcceptsWordsOfEqualTextInEitherPlace() = runTest {
        // Words a and c share the text "ow", so the sentence reads the same with them swapped.
        val api = gameApi("/session" to """{"id":"s","difficulty":"EASY","questions":[{"id":"q","scrambledWords":[{"id":"a","text":"ow"},{"id":"b","text":"mamm"},{"id":"c","text":"ow"}],"correctOrder":["a","b","c"],"englishTranslation":null,"distractorWords":null,"wordCount":3}]}""")
        val vm = SentenceBuilderViewModel(apiService = api.games(), achievementApiService = api.achievements())
        vm.loadSession()
        vm.uiState.first { it.currentQuestion != null }
        // Placing c, b, a reads "ow mamm ow", which is graded correct even though the ids differ
        // from `correctOrder`. The repeated b must not turn it into a different sentence.
        listOf("c", "b", "b", "a").forEach(vm::placeWord)
        vm.checkAnswer()
        assertEquals(1, vm.uiState.first { it.gameResult != null }.correctCount)
    }

    @Test
    fun flashcardSprintEndsWhenTheTimeRunsOut() = runTest {
        // Two cards, so a result after one known card can only come from the timer.
        val api = gameApi("/session" to """{"id":"f","cards":[{"id":"1","cornishWord":"ki","englishTranslation":"dog"},{"id":"2","cornishWord":"chi","englishTranslation":"house"}]}""")
        val vm = FlashcardViewModel(apiService = api.games(), achievementApiService = api.achievements())
        vm.loadSession()
        vm.uiState.first { it.currentCard != null }
        // This call comes before `start()`, and the final count of one shows it is not recorded.
        vm.markKnown()
        vm.start()
        vm.markKnown()
        // Waiting here lets the test scheduler skip the countdown in virtual time. The sprint ends
        // as timed out with zero seconds left.
        val done = vm.uiState.first { it.gameResult != null }
        assertEquals(Triple(true, 1, 0), Triple(done.timedOut, done.knownCount, done.timeRemainingSeconds))
    }

    @Test
    fun listeningChallengeLimitsReplays() = runTest {
        var plays = 0
        // The fake completes playback at once and counts each `play` call.
        val audio = object : AudioPlayback {
            override fun play(url: String, onComplete: (success: Boolean) -> Unit) = onComplete(true).also { plays++ }
            override fun stop() = Unit
            override fun release() = Unit
            override var playbackSpeed = 1f
        }
        val api = gameApi("/session" to """{"id":"l","difficulty":"MEDIUM","replaysAllowedPerQuestion":1,"questions":[{"id":"q","audioUrl":"a","correctAnswer":"ki","options":["ki","ky"]}]}""")
        val vm = ListeningChallengeViewModel(apiService = api.games(), achievementApiService = api.achievements(), audioPlayerService = audio)
        vm.loadSession()
        vm.uiState.first { it.currentQuestion != null }
        // With one replay allowed, three taps give the first play plus one replay, two plays in
        // all.
        repeat(3) { vm.playAudio() }
        vm.selectOption("ky")
        vm.submitAnswer()
        // The wrong option "ky" yields feedback naming the correct word "ki".
        assertEquals(2 to GameFeedback.NotQuite(AnswerKind.WORD, "ki"), plays to vm.uiState.first { it.isAwaitingContinue }.submissionFeedback)
    }

    @Test
    fun spellingBeeAcceptsAnyListedSpelling() = runTest {
        // Only "lowarn" is the main word; the test relies on "lowern" being accepted through
        // `acceptedAnswers`.
        val api = gameApi("/session" to """{"sessionId":"b","difficulty":"EASY","questions":[{"id":"1","cornishWord":"lowarn","hint":"fox","acceptedAnswers":["lowern"]}]}""")
        val vm = SpellingBeeViewModel(apiService = api.games(), achievementApiService = api.achievements())
        vm.loadSession()
        vm.uiState.first { it.currentQuestion != null }
        // Uppercase input is still matched against the lowercase accepted spelling.
        vm.updateAnswer("LOWERN")
        repeat(2) { vm.submitAnswer() } // a double tap counts once
        assertEquals(1, vm.uiState.first { it.gameResult != null }.correctCount)
    }

    @Test
    fun verbGameCountsAWrongForm() = runTest {
        val api = gameApi("/generate" to """{"config":{"level":1},"questions":[{"id":"v","questionType":"CONJUGATE","verbInfo":{"lemma":"","verb":"","translation":""},"prompt":"","targetForm":{"mood":"","tense":"","person":"","form":""},"expectedAnswer":"gwelas","inputMode":"TYPED"}]}""")
        // This view model takes the raw HTTP client and base URL rather than an API service, and
        // fetches its questions from `/generate`.
        val vm = VerbConjugationViewModel(httpClient = api.client, baseUrl = MockApi.BASE)
        vm.loadQuestions()
        vm.uiState.first { it.currentQuestion != null }
        vm.submitAnswer("gwelis")
        assertEquals(GameFeedback.NotQuite(AnswerKind.ANSWER, "gwelas"), vm.uiState.first { it.isAwaitingContinue }.submissionFeedback)
    }

    @Test
    fun crosswordSolvesCrossingWordsAndCountsRevealedLetters() = runTest {
        // "kath" and "ki" share their first letter, so entering "kath" supplies the crossing "k"
        // of "ki".
        val api = gameApi("/session" to """{"sessionId":"c","difficulty":"EASY","clues":[{"number":1,"clue":"cat","answer":"kath"},{"number":2,"clue":"dog","answer":"ki"}]}""")
        val vm = CrosswordViewModel(apiService = api.games(), achievementApiService = api.achievements())
        vm.loadSession()
        vm.uiState.first { it.layout != null }
        "kath".forEach(vm::enterLetter)
        // After "kath", revealing the single selected cell completes the second word. The reveal
        // is counted as one hint in the result request.
        vm.selectCell(GridCell(1, 0))
        vm.revealLetter()
        assertEquals(2, vm.uiState.first { it.gameResult != null }.solvedCount)
        assertEquals("1", api.sentField("/result", "hintsUsed"))
    }

    @Test
    fun wordSearchFindsAWordFromEitherEnd() = runTest {
        val api = gameApi("/session" to """{"sessionId":"w","difficulty":"HARD","words":[{"word":"kath","clue":"cat"}]}""")
        // A fixed seed makes the grid placement repeatable between runs.
        val vm = WordSearchViewModel(apiService = api.games(), achievementApiService = api.achievements(), random = Random(7))
        vm.loadSession()
        val word = vm.uiState.first { it.grid != null }.grid!!.placements.single()
        // Selecting from the second cell to the last covers only part of the word, which reports
        // `NotAMatch`.
        vm.selectCell(word.cells[1])
        vm.selectCell(word.cells.last())
        assertEquals(GameFeedback.NotAMatch, vm.uiState.value.lastFeedback)
        // Selecting from the last cell back to the first spells the word in reverse and still
        // counts as found, recorded in uppercase.
        vm.selectCell(word.cells.last())
        vm.selectCell(word.cells.first())
        assertEquals(setOf("KATH"), vm.uiState.first { it.gameResult != null }.foundWords)
    }

    @Test
    fun matchingPairsRevealsAfterTwoMisses() = runTest {
        val api = gameApi("/session" to """{"sessionId":"m","difficulty":"EASY","questions":[{"id":"1","cornishWord":"ki","englishTranslation":"dog"},{"id":"2","cornishWord":"chi","englishTranslation":"house"}]}""")
        val vm = MatchingPairsViewModel(apiService = api.games(), achievementApiService = api.achievements())
        vm.loadSession()
        vm.uiState.first { it.pairs.isNotEmpty() }
        // Each pass pairs left 1 with right 2, so the loop makes two misses.
        repeat(2) { vm.selectLeft("1"); vm.selectRight("2") }
        // Pair 1 is never matched by the test, so its presence in `matchedPairs` comes from the
        // reveal after the second miss. Right-then-left order still matches pair 2.
        vm.selectRight("2")
        vm.selectLeft("2")
        assertEquals(mapOf("1" to "1", "2" to "2"), vm.uiState.first { it.gameResult != null }.matchedPairs)
        // The achievement check after the result may be sent last.
        assertEquals(true, "\"attempts\":3" in MockApi.bodyOf(api.sent.last { it.url.encodedPath.endsWith("/result") }).toString())
    }

    @Test
    fun pictureMatchGradesTypedWordsAndSkips() = runTest {
        // At HARD difficulty the game uses typed answers, which the wait on `isFreeTextMode`
        // confirms.
        val api = gameApi("/session" to """{"sessionId":"p","difficulty":"HARD","questions":[{"id":"1","imageUrl":"k","correctWord":"kath"},{"id":"2","imageUrl":"c","correctWord":"chi"}]}""")
        val vm = PictureMatchViewModel(api.games(), null, PeerChallengeApiService(api.client, MockApi.BASE), null,
            GlobalChallengeApiService(api.client, MockApi.BASE), achievementApiService = api.achievements())
        vm.loadSession()
        vm.uiState.first { it.isFreeTextMode }
        vm.useHint()
        // The hint shows the first letter of "kath".
        assertEquals(GameFeedback.HintStartsWith("k"), vm.uiState.first { it.submissionFeedback != null }.submissionFeedback)
        // Surrounding spaces and capitals do not stop the typed answer from matching "kath".
        vm.updateTypedAnswer(" KATH ")
        vm.submitAnswer()
        vm.uiState.first { it.currentQuestionIndex == 1 }
        // Skipping counts as a wrong answer and waits for `continueAfterWrongAnswer`. The result
        // is one correct from the typed answer and one incorrect from the skip.
        vm.skipQuestion()
        vm.continueAfterWrongAnswer()
        assertEquals(1 to 1, vm.uiState.first { it.gameResult != null }.let { it.correctCount to it.incorrectCount })
    }

    @Test
    fun fillInBlankShowsTheAnswerAfterAWrongOne() = runTest {
        val api = gameApi("/session" to """{"sessionId":"f","difficulty":"MEDIUM","questions":[{"id":"1","sentence":"Dydh ___!","correctAnswer":"da","hint":"good"}]}""")
        val vm = FillInBlankViewModel(apiService = api.games(), achievementApiService = api.achievements())
        vm.loadSession()
        vm.uiState.first { it.currentQuestion != null }
        vm.updateAnswer("drog")
        // submitAnswer reads the answer outside the lock the load may still hold.
        vm.uiState.first { it.currentAnswer == "drog" }
        vm.submitAnswer()
        // The feedback names the expected answer "da".
        assertEquals(GameFeedback.NotQuite(AnswerKind.ANSWER, "da"), vm.uiState.first { it.isAwaitingContinue }.feedback)
    }

    @Test
    fun fillInBlankOffersARetryWhenAGlobalChallengeScoreFails() = runTest {
        // The first `/score` reply "oops" is not valid JSON, so the first score report fails. The
        // retry receives the valid challenge body.
        val api = gameApi("/session" to """{"sessionId":"f","difficulty":"MEDIUM","questions":[{"id":"1","sentence":"Dydh ___!","correctAnswer":"da","hint":"good"}]}""",
            "/score" to listOf("oops", """{"id":"g","challengerId":"a","challengedId":"b","gameType":"FILL_IN_BLANK","status":"COMPLETED"}"""))
        val vm = FillInBlankViewModel(apiService = api.games(), achievementApiService = api.achievements(), globalChallengeId = "g",
            globalChallengeApiService = GlobalChallengeApiService(api.client, MockApi.BASE))
        vm.loadSession()
        vm.uiState.first { it.currentQuestion != null }
        // Skipping the only question and continuing ends the game, which sends the
        // global-challenge score because `globalChallengeId` is set.
        vm.skipQuestion()
        vm.continueAfterWrongAnswer()
        vm.uiState.first { it.error != null }
        vm.retry()
        vm.uiState.first { it.error == null && !it.isSubmitting }
        // One failed and one retried request make two `/score` calls.
        assertEquals(2, api.sent.count { it.url.encodedPath.endsWith("/score") })
    }

    @Test
    fun dailyChallengeTakesOnlyTheCurrentRoundThenCompletes() = runTest {
        // `%d` fills `stepsCompleted`: 0 for `/today` and 1 once the round is posted to `/rounds`.
        val day = """{"id":"d","userId":"u","challengeDate":"d","status":"IN_PROGRESS","rounds":[{"roundNumber":1,"gameType":"HANGMAN","questionCount":1}],"stepsCompleted":%d}"""
        val api = gameApi("/today" to day.format(0), "/rounds" to day.format(1),
            "/complete" to """{"userId":"u","totalScore":100,"roundResults":[],"xpEarned":5,"streakBonus":10,"achievementXpEarned":0,"challengeStreak":2}""")
        val vm = DailyChallengeViewModel(api.games())
        vm.loadTodaysChallenge()
        vm.uiState.first { it.currentRound != null }
        // The current round is 1, so a result tagged round 2 is not taken.
        vm.submitRoundResult(DailyChallengeRoundResult(2, HANGMAN, 100, 1, 1, 9))
        vm.completeChallenge()
        // Only the `/today` load has been sent. The wrong-round result and the early
        // `completeChallenge` sent nothing.
        assertEquals(1, api.sent.size)
        vm.submitRoundResult(DailyChallengeRoundResult(1, HANGMAN, 100, 1, 1, 9))
        vm.uiState.first { it.allRoundsCompleted }
        vm.completeChallenge()
        // `totalXp` is 15, from `xpEarned` 5 plus `streakBonus` 10 with no achievement XP.
        assertEquals(15, vm.uiState.first { it.isCompleted }.challengeResult!!.totalXp)
    }

    @Test
    fun achievementsCelebrateOneAtATime() = runTest {
        val a = """{"id":"%s","achievementType":"WORD_WIZARD","name":"n","description":"d","iconEmoji":"*","progress":1,"target":1}"""
        // Both achievements, a and b, are returned as uncelebrated.
        val list = """{"achievements":[${a.format("a")},${a.format("b")}]}"""
        val vm = GameAchievementViewModel(gameApi("/achievements" to list, "/uncelebrated" to list, "/celebrate" to "{}").achievements())
        vm.loadAchievements()
        assertEquals("a", vm.uiState.first { it.isInitialized }.currentCelebration?.id)
        vm.dismissCelebration()
        // Dismissing the first celebration shows the next queued one, b.
        assertEquals("b", vm.uiState.value.currentCelebration?.id)
    }
}
