package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.ChallengeSettingsData
import com.belnenia.kwysva.model.CreateChallengeRequestData
import com.belnenia.kwysva.model.PeerChallengeData
import com.belnenia.kwysva.model.RivalryRecord
import com.belnenia.kwysva.model.SubmitChallengeScoreRequestData
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod

/**
 * Challenges between classmates: a class's challenge settings, challenges and rivalries, and one
 * challenge's accept, decline and score. Every call throws an AppError on failure.
 */
class PeerChallengeApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    suspend fun getChallengeSettings(classId: String): ChallengeSettingsData =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/classes/$classId/challenge-settings") { it.body() }

    suspend fun getChallenges(classId: String): ChallengeListResponse =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/classes/$classId/challenges") { it.body() }

    /** The signed-in user's record against each classmate played so far. */
    suspend fun getClassRivalries(classId: String): List<RivalryRecord> =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/classes/$classId/rivalries") { it.body() }

    suspend fun getChallenge(challengeId: String): PeerChallengeData =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/peer-challenges/$challengeId") { it.body() }

    /** Returns the challenge as it stands after accepting. */
    suspend fun acceptChallenge(challengeId: String): PeerChallengeData =
        httpClient.callApi(HttpMethod.Post, "$baseUrl/api/peer-challenges/$challengeId/accept") { it.body() }

    suspend fun declineChallenge(challengeId: String) {
        httpClient.callApi(HttpMethod.Post, "$baseUrl/api/peer-challenges/$challengeId/decline") { }
    }

    suspend fun createChallenge(classId: String, data: CreateChallengeRequestData): PeerChallengeData =
        httpClient.callApi(
            HttpMethod.Post,
            "$baseUrl/api/classes/$classId/challenges",
            { setBody(data) },
        ) { it.body() }

    /** Returns the challenge with this player's score; once both have played it names the winner. */
    suspend fun submitChallengeScore(challengeId: String, data: SubmitChallengeScoreRequestData): PeerChallengeData =
        httpClient.callApi(
            HttpMethod.Post,
            "$baseUrl/api/peer-challenges/$challengeId/score",
            { setBody(data) },
        ) { it.body() }
}
