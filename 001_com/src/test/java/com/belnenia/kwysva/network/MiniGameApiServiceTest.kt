package com.belnenia.kwysva.network

import com.belnenia.kwysva.network.MockApi.Companion.BASE
import com.belnenia.kwysva.network.MockApi.Companion.bodyOf
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.json.Json
import model.game.MiniGameDifficulty
import model.game.VerbGameResultRequest

class MiniGameApiServiceTest {

    @Test
    fun sessionsAskByGameDifficultyAndChallenge() = runTest {
        val mock = MockApi.json("""{"sessionId":"s1","difficulty":"EASY","questions":[]}""")
        val service = MiniGameApiService(mock.client, BASE)

        val session = service.generateSpellingBee(5, MiniGameDifficulty.EASY, "ch1")
        service.generateNamePlace(count = 3, difficulty = MiniGameDifficulty.HARD, mode = "TYPED")

        assertEquals("s1", session.sessionId)
        val (spelling, places) = mock.sent
        assertEquals("/api/mini-games/spelling-bee/session", spelling.url.encodedPath)
        assertEquals(mapOf("count" to "5", "difficulty" to "EASY", "challengeId" to "ch1"), spelling.url.parameters.entries().associate { it.key to it.value.single() })
        assertEquals("/api/mini-games/name-place/session", places.url.encodedPath)
        // Without a seed id none is sent.
        assertEquals(mapOf("count" to "3", "difficulty" to "HARD", "mode" to "TYPED"), places.url.parameters.entries().associate { it.key to it.value.single() })
    }

    @Test
    fun verbGameResultIsPostedAndGraded() = runTest {
        val mock = MockApi.json("""{"score":1400,"xpEarned":35,"correctCount":10,"totalRounds":10,"isNewHighScore":true,"maxPossibleScore":1500}""")

        val result = MiniGameApiService(mock.client, BASE).submitVerbGameResult(VerbGameResultRequest(2, 10, 10, 20_000))

        assertEquals(35, result.xpEarned)
        assertTrue(result.isNewHighScore)
        val request = mock.sent.single()
        assertEquals("POST /api/verb-game/result", "${request.method.value} ${request.url.encodedPath}")
        assertEquals(Json.parseToJsonElement("""{"level":2,"questionsCorrect":10,"questionsTotal":10,"totalTimeMs":20000}"""), bodyOf(request))
    }
}
