package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.network.GlobalChallengeApiService
import com.belnenia.kwysva.network.MockApi
import com.belnenia.kwysva.network.PeerChallengeApiService
import kotlin.random.Random
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import model.game.DailyChallengeRoundResult
import model.game.MiniGameType

/** Jobs 19, 27-29, 32, 33 and 36: the grid, matching, picture and daily games through their view models. */
@OptIn(ExperimentalCoroutinesApi::class)
class PuzzleGameViewModelsTest {
    @BeforeTest
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @Test
    fun crosswordSolvesCrossingWordsAndCountsRevealedLetters() = runTest {
        val api = gameApi("/session" to """{"sessionId":"c","difficulty":"EASY","clues":[{"number":1,"clue":"cat","answer":"kath"},{"number":2,"clue":"dog","answer":"ki"}]}""")
        val vm = CrosswordViewModel(apiService = api.games(), achievementApiService = api.achievements())
        vm.loadSession()
        vm.uiState.first { it.layout != null }
        "kath".forEach(vm::enterLetter)
        assertEquals(setOf(1), vm.uiState.value.solvedAtMs.keys)
        vm.selectCell(GridCell(1, 0))
        vm.revealLetter()
        val done = vm.uiState.first { it.gameResult != null }
        assertEquals(2, done.solvedCount)
        assertEquals("1", api.lastBody("/result")["hintsUsed"].toString())
    }

    @Test
    fun wordSearchFindsAWordFromEitherEnd() = runTest {
        val api = gameApi("/session" to """{"sessionId":"w","difficulty":"HARD","words":[{"word":"kath","clue":"cat"},{"word":"ki","clue":"dog"}]}""")
        val vm = WordSearchViewModel(apiService = api.games(), achievementApiService = api.achievements(), random = Random(7))
        vm.loadSession()
        val grid = vm.uiState.first { it.grid != null }.grid!!
        val (kath, ki) = grid.placements.sortedBy { it.word.length }.reversed()
        vm.selectCell(kath.cells.first())
        vm.selectCell(GridCell((kath.cells.first().row + 5) % grid.size, (kath.cells.first().col + 3) % grid.size))
        assertEquals(GameFeedback.NotAMatch, vm.uiState.value.lastFeedback)
        vm.selectCell(kath.cells.last())
        vm.selectCell(kath.cells.first())
        vm.useHint("ki")
        vm.selectCell(ki.cells.first())
        vm.selectCell(ki.cells.last())
        vm.uiState.first { it.gameResult != null }
        assertEquals("1", api.lastBody("/result")["hintsUsed"].toString())
    }

    @Test
    fun matchingPairsRevealsAfterTwoMissesAndReportsTheAttempts() = runTest {
        val api = gameApi("/session" to """{"sessionId":"m","difficulty":"EASY","questions":[{"id":"1","cornishWord":"ki","englishTranslation":"dog"},{"id":"2","cornishWord":"kath","englishTranslation":"cat"}]}""")
        val vm = MatchingPairsViewModel(apiService = api.games(), achievementApiService = api.achievements())
        vm.loadSession()
        vm.uiState.first { it.pairs.isNotEmpty() }
        repeat(2) { vm.selectLeft("1"); vm.selectRight("2") }
        assertEquals(mapOf("1" to "1"), vm.uiState.value.matchedPairs)
        vm.selectRight("2")
        vm.selectLeft("2")
        vm.uiState.first { it.gameResult != null }
        val attempts = api.lastBody("/matching-pairs/result")["answers"]!!.jsonArray.map { it.jsonObject["attempts"].toString() }
        assertEquals(listOf("3", "1"), attempts)
    }

    @Test
    fun pictureMatchGradesTypedWordsAndSkips() = runTest {
        val api = gameApi("/session" to """{"sessionId":"p","difficulty":"HARD","questions":[{"id":"1","imageUrl":"k.png","correctWord":"kath"},{"id":"2","imageUrl":"c.png","correctWord":"chi"}]}""")
        val vm = PictureMatchViewModel(api.games(), null, PeerChallengeApiService(api.client, MockApi.BASE), null,
            GlobalChallengeApiService(api.client, MockApi.BASE), achievementApiService = api.achievements())
        vm.loadSession()
        vm.uiState.first { it.isFreeTextMode }
        vm.useHint()
        assertEquals(GameFeedback.HintStartsWith("k"), vm.uiState.value.submissionFeedback)
        vm.updateTypedAnswer(" KATH ")
        vm.submitAnswer()
        vm.uiState.first { it.currentQuestionIndex == 1 }
        vm.skipQuestion()
        vm.continueAfterWrongAnswer()
        val done = vm.uiState.first { it.gameResult != null }
        assertEquals(1 to 1, done.correctCount to done.incorrectCount)
    }

    @Test
    fun fillInBlankShowsTheAnswerAfterAWrongOne() = runTest {
        val api = gameApi("/session" to """{"sessionId":"f","difficulty":"MEDIUM","questions":[{"id":"1","sentence":"Dydh ___!","correctAnswer":"da","hint":"good"}]}""")
        val vm = FillInBlankViewModel(apiService = api.games(), achievementApiService = api.achievements())
        vm.loadSession()
        vm.uiState.first { it.currentQuestion != null }
        vm.updateAnswer("drog")
        vm.submitAnswer()
        assertEquals(GameFeedback.NotQuite(AnswerKind.ANSWER, "da"), vm.uiState.first { it.isAwaitingContinue }.feedback)
        vm.continueAfterWrongAnswer()
        assertEquals(0, vm.uiState.first { it.gameResult != null }.correctCount)
    }

    @Test
    fun dailyChallengeTakesOnlyTheCurrentRoundThenCompletes() = runTest {
        val challenge = """{"id":"d","userId":"u","challengeDate":"2026-01-01","status":"IN_PROGRESS","rounds":[{"roundNumber":1,"gameType":"HANGMAN","questionCount":1}],"stepsCompleted":%d}"""
        val api = gameApi(
            "/today" to challenge.format(0), "/rounds" to challenge.format(1),
            "/complete" to """{"userId":"u","totalScore":100,"roundResults":[],"xpEarned":5,"streakBonus":10,"achievementXpEarned":0,"challengeStreak":2}""",
        )
        val vm = DailyChallengeViewModel(api.games())
        vm.loadTodaysChallenge()
        vm.uiState.first { it.currentRound != null }
        vm.submitRoundResult(DailyChallengeRoundResult(2, MiniGameType.HANGMAN, 100, 1, 1, 9000))
        vm.completeChallenge()
        assertEquals(0, api.sent.size - 1)
        vm.submitRoundResult(DailyChallengeRoundResult(1, MiniGameType.HANGMAN, 100, 1, 1, 9000))
        vm.uiState.first { it.allRoundsCompleted }
        vm.completeChallenge()
        assertEquals(15, vm.uiState.first { it.isCompleted }.challengeResult!!.totalXp)
    }

    @Test
    fun achievementsCelebrateOneAtATime() = runTest {
        val a = """{"id":"%s","achievementType":"WORD_WIZARD","name":"n","description":"d","iconEmoji":"*","progress":1,"target":1,"unlockedAt":"2026-01-01T00:00:00Z"}"""
        val api = gameApi("/achievements" to """{"achievements":[${a.format("a")},${a.format("b")}]}""", "/uncelebrated" to """{"achievements":[${a.format("a")},${a.format("b")}]}""", "/celebrate" to "{}")
        val vm = GameAchievementViewModel(api.achievements())
        vm.loadAchievements()
        assertEquals("a", vm.uiState.first { it.isInitialized }.currentCelebration?.id)
        vm.dismissCelebration()
        assertEquals("b", vm.uiState.value.currentCelebration?.id)
        // The celebration is sent off the main thread; wait for it in real time.
        withContext(Dispatchers.Default) { while (api.sent.none { it.url.encodedPath.endsWith("/a/celebrate") }) delay(10) }
    }
}
