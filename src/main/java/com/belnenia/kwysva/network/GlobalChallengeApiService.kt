/*
 * Each call is one callApi request under /api/global-challenges. A challenge moves through create,
 * then accept or decline by the opponent, then a score from each player. getChallenge and
 * submitScore return the current GlobalChallengeData, so callers can refresh their view from the
 * result.
 */
package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.ChallengeAnswerData
import com.belnenia.kwysva.model.GlobalChallengeData
import com.belnenia.kwysva.model.SubmitChallengeScoreRequestData
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod

/**
 * Challenges between any two users (friends, leaderboard entries, classmates). Every call throws
 * an AppError on failure.
 */
class GlobalChallengeApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    /** gameType and difficulty are enum constant names, e.g. "SPELLING_BEE" and "MEDIUM". */
    suspend fun createChallenge(opponentUserId: String, gameType: String, difficulty: String): GlobalChallengeData =
        httpClient.callApi(
            HttpMethod.Post,
            "$baseUrl/api/global-challenges",
            { setBody(CreateGlobalChallengeRequest(opponentUserId, gameType, difficulty)) },
        ) { it.body() }

    /**
     * Reads the challenge's current state, including any scores and winner already recorded.
     */
    suspend fun getChallenge(challengeId: String): GlobalChallengeData =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/global-challenges/$challengeId") { it.body() }

    /**
     * No body and no result. The updated challenge has to be fetched again with getChallenge.
     */
    suspend fun acceptChallenge(challengeId: String) {
        httpClient.callApi(HttpMethod.Post, "$baseUrl/api/global-challenges/$challengeId/accept") { }
    }

    /**
     * Declining returns nothing. An unknown or already-answered challenge shows up only as an
     * AppError.
     */
    suspend fun declineChallenge(challengeId: String) {
        httpClient.callApi(HttpMethod.Post, "$baseUrl/api/global-challenges/$challengeId/decline") { }
    }

    /** Returns the challenge with this player's score; once both have played it names the winner. */
    suspend fun submitScore(challengeUuid: String, score: Int, answerData: ChallengeAnswerData): GlobalChallengeData =
        httpClient.callApi(
            HttpMethod.Post,
            "$baseUrl/api/global-challenges/$challengeUuid/score",
            { setBody(SubmitChallengeScoreRequestData(score, answerData)) },
        ) { it.body() }
}
