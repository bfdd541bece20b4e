package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.ChallengeAnswerData
import com.belnenia.kwysva.model.ChallengeAnswerSummary
import com.belnenia.kwysva.network.MockApi.Companion.BASE
import com.belnenia.kwysva.network.MockApi.Companion.bodyOf
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

class GlobalChallengeApiServiceTest {

    @Test
    fun createSendsTheOpponentAndScoreSendsTheAnswers() = runTest {
        val mock = MockApi.json("""{"id":"g1","challengerId":"u1","challengedId":"u2","gameType":"FILL_IN_BLANK","status":"PENDING"}""")
        val service = GlobalChallengeApiService(mock.client, BASE)
        val answers = ChallengeAnswerData("FILL_IN_BLANK", emptyList(), 9_000, ChallengeAnswerSummary(0, 0, 0, 0, 0f))

        service.createChallenge("u2", "FILL_IN_BLANK", "EASY")
        service.submitScore(challengeUuid = "g1", score = 300, answerData = answers)

        val (create, score) = mock.sent
        assertEquals("POST /api/global-challenges", "${create.method.value} ${create.url.encodedPath}")
        assertEquals(Json.parseToJsonElement("""{"opponentId":"u2","gameType":"FILL_IN_BLANK","difficulty":"EASY"}"""), bodyOf(create))
        assertEquals("POST /api/global-challenges/g1/score", "${score.method.value} ${score.url.encodedPath}")
        val body = bodyOf(score).jsonObject
        assertEquals("300", body["score"].toString())
        assertEquals("9000", body["answerData"]!!.jsonObject["totalMs"].toString())
    }
}
