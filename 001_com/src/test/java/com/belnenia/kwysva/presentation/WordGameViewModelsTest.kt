package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.audio.AudioPlayback
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import model.game.LetterState

/** Jobs 20, 21, 23, 25, 26 and 31: each word game played through its view model. */
@OptIn(ExperimentalCoroutinesApi::class)
class WordGameViewModelsTest {
    @BeforeTest
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @Test
    fun wordScrambleChecksThePlacedTilesAndReportsTheHint() = runTest {
        val api = gameApi("/session" to """{"sessionId":"s","difficulty":"EASY","questions":[{"id":"q","scrambledLetters":["i","k"],"correctWord":"ki","correctEnglishWord":"dog"}]}""")
        val vm = WordScrambleViewModel(apiService = api.games(), achievementApiService = api.achievements())
        vm.loadSession()
        val tiles = vm.uiState.first { it.currentLetters.isNotEmpty() }.currentLetters
        vm.useHint("q")
        "kik".forEach { c -> vm.selectLetter(tiles.first { it.letter == "$c" }) }
        assertEquals("ki", vm.uiState.value.currentAnswer)
        vm.submitAnswer()
        assertEquals(1, vm.uiState.first { it.gameResult != null }.correctCount)
        val body = api.lastBody("/result")
        assertEquals("1", body["hintsUsed"].toString())
    }

    @Test
    fun hangmanShowsGuessedLettersAndEndsAtTheWrongGuessLimit() = runTest {
        val api = gameApi("/session" to """{"sessionId":"s","maxWrongGuesses":2,"currentWord":{"id":"h","word":"kath","length":4,"english":"cat","category":"Animals","difficulty":"EASY"}}""")
        val vm = HangmanViewModel(apiService = api.games(), achievementApiService = api.achievements())
        vm.loadSession()
        vm.uiState.first { it.isSessionActive }
        listOf("A", "z", "z").forEach(vm::guessLetter)
        assertEquals(listOf(null, "a", null, null) to 1, vm.uiState.value.let { it.currentLetters to it.wrongGuesses })
        vm.guessLetter("q")
        val lost = vm.uiState.first { it.gameResult != null }
        assertEquals(listOf("k", "a", "t", "h") to false, lost.currentLetters to lost.gameWon)
        assertEquals("false", api.lastBody("/result")["won"].toString())
    }

    @Test
    fun guessTheWordKeepsTheBestStatePerKey() = runTest {
        val api = gameApi(
            "/session" to """{"sessionId":"g","wordLength":4,"difficulty":"EASY","hint":"cat"}""",
            "/guess" to listOf(
                """{"feedback":["CORRECT","PRESENT","ABSENT","ABSENT"],"solved":false}""",
                """{"feedback":["CORRECT","CORRECT","CORRECT","CORRECT"],"solved":true,"revealedWord":"kath"}""",
            ),
            "/result" to """{"xpAwarded":5,"newWinStreak":2}""",
        )
        val vm = GuessTheWordViewModel(apiService = api.games())
        vm.uiState.first { it.session != null }
        "KTABX".forEach(vm::onLetterKey)
        vm.submitGuess()
        vm.uiState.first { it.guesses.size == 1 && !it.isSubmittingGuess }
        "KATH".forEach(vm::onLetterKey)
        vm.submitGuess()
        val won = vm.uiState.first { it.gameResult != null }
        assertEquals(listOf(LetterState.CORRECT, LetterState.ABSENT), listOf(won.letterStates['T'], won.letterStates['B']))
        assertEquals(Triple(true, 2, 4), Triple(won.isGameWon, won.attemptsUsed, won.attemptsRemaining))
    }

    @Test
    fun sentenceBuilderAcceptsWordsOfEqualTextInEitherPlace() = runTest {
        val api = gameApi("/session" to """{"id":"s","difficulty":"EASY","questions":[{"id":"q","scrambledWords":[{"id":"a","text":"ow"},{"id":"b","text":"mamm"},{"id":"c","text":"ow"}],"correctOrder":["a","b","c"],"englishTranslation":"my mother","distractorWords":null,"wordCount":3}]}""")
        val vm = SentenceBuilderViewModel(apiService = api.games(), achievementApiService = api.achievements())
        vm.loadSession()
        vm.uiState.first { it.currentQuestion != null }
        listOf("c", "b", "b", "a").forEach(vm::placeWord)
        vm.checkAnswer()
        assertEquals(1, vm.uiState.first { it.gameResult != null }.correctCount)
        assertEquals("[\"c\",\"b\",\"a\"]", api.lastBody("/result")["answers"]!!.jsonArray[0].jsonObject["submittedOrder"].toString())
    }

    @Test
    fun flashcardSprintEndsWhenTheTimeRunsOut() = runTest {
        val api = gameApi("/session" to """{"id":"f","cards":[{"id":"1","cornishWord":"ki","englishTranslation":"dog"},{"id":"2","cornishWord":"kath","englishTranslation":"cat"}]}""")
        val vm = FlashcardViewModel(apiService = api.games(), achievementApiService = api.achievements())
        vm.loadSession()
        vm.uiState.first { it.currentCard != null }
        vm.markKnown()
        assertEquals(0, vm.uiState.value.knownCount)
        vm.start()
        vm.markKnown()
        val done = vm.uiState.first { it.gameResult != null }
        assertEquals(Triple(true, 1, 0), Triple(done.timedOut, done.knownCount, done.timeRemainingSeconds))
    }

    @Test
    fun listeningChallengeLimitsReplaysAndRecordsThem() = runTest {
        var plays = 0
        val audio = object : AudioPlayback {
            override fun play(url: String, onComplete: (success: Boolean) -> Unit) = onComplete(true).also { plays++ }
            override fun stop() = Unit
            override fun release() = Unit
            override var playbackSpeed = 1f
        }
        val api = gameApi("/session" to """{"id":"l","difficulty":"MEDIUM","replaysAllowedPerQuestion":1,"questions":[{"id":"q","audioUrl":"a.wav","correctAnswer":"ki","options":["ki","ky"]}]}""")
        val vm = ListeningChallengeViewModel(apiService = api.games(), achievementApiService = api.achievements(), audioPlayerService = audio)
        vm.loadSession()
        vm.uiState.first { it.currentQuestion != null }
        repeat(3) { vm.playAudio() }
        vm.selectOption("ky")
        vm.submitAnswer()
        val wrong = vm.uiState.first { it.isAwaitingContinue }
        assertEquals(Triple(2, 0, GameFeedback.NotQuite(AnswerKind.WORD, "ki")), Triple(plays, wrong.replaysRemaining, wrong.submissionFeedback))
        vm.continueAfterWrongAnswer()
        vm.uiState.first { it.gameResult != null }
        assertEquals("1", api.lastBody("/result")["answers"]!!.jsonArray[0].jsonObject["replaysUsed"].toString())
    }
}
