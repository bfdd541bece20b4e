package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.CreateChallengeRequestData
import com.belnenia.kwysva.model.SubmitChallengeScoreRequestData
import com.belnenia.kwysva.network.MockApi.Companion.BASE
import com.belnenia.kwysva.network.MockApi.Companion.bodyOf
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.json.Json

class PeerChallengeApiServiceTest {
    private val challenge = """{"id":"p1","classId":"c1","challengerId":"u1","challengedId":"u2","gameType":"SPELLING_BEE","status":"PENDING"}"""

    @Test
    fun createAndScoreAreSentForTheClassAndTheChallenge() = runTest {
        val mock = MockApi.json(challenge)
        val service = PeerChallengeApiService(mock.client, BASE)

        val created = service.createChallenge(classId = "c1", data = CreateChallengeRequestData("u2", "SPELLING_BEE", "HARD"))
        service.submitChallengeScore("p1", SubmitChallengeScoreRequestData(score = 700))

        assertEquals("p1", created.id)
        val (create, score) = mock.sent
        assertEquals("POST /api/classes/c1/challenges", "${create.method.value} ${create.url.encodedPath}")
        assertEquals(Json.parseToJsonElement("""{"opponentId":"u2","gameType":"SPELLING_BEE","difficulty":"HARD"}"""), bodyOf(create))
        assertEquals("POST /api/peer-challenges/p1/score", "${score.method.value} ${score.url.encodedPath}")
        assertEquals(Json.parseToJsonElement("""{"score":700}"""), bodyOf(score))
    }

    @Test
    fun theChallengeListIsUnwrapped() = runTest {
        val mock = MockApi.json("""{"challenges":[$challenge]}""")

        val challenges = PeerChallengeApiService(mock.client, BASE).getChallenges("c1").challenges

        assertEquals(listOf("p1"), challenges.map { it.id })
        assertEquals("/api/classes/c1/challenges", mock.sent.single().url.encodedPath)
    }
}
