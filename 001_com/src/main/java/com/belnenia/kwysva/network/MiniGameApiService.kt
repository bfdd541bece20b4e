package com.belnenia.kwysva.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import model.game.FillInBlankResultRequest
import model.game.FillInBlankSession
import model.game.LocatePlaceResultRequest
import model.game.LocatePlaceSession
import model.game.MatchingPairsSession
import model.game.MiniGameDifficulty
import model.game.MiniGameResultResponse
import model.game.NamePlaceResultRequest
import model.game.NamePlaceSession
import model.game.PictureMatchResultRequest
import model.game.SpellingBeeResultRequest
import model.game.SpellingBeeSession
import model.game.VerbGameResultRequest

/**
 * Mini-games: a session of questions for one game, and the graded result of a finished game (score,
 * XP). A challenge id makes both players of a challenge get the same questions. Every call throws
 * an AppError on failure.
 */
class MiniGameApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    suspend fun generateFillInBlankSession(
        count: Int,
        difficulty: MiniGameDifficulty,
        challengeId: String? = null
    ): FillInBlankSession = session("fill-in-blank", count, difficulty, challengeId) { it.body() }

    suspend fun submitFillInBlankResult(request: FillInBlankResultRequest): MiniGameResultResponse =
        result("fill-in-blank") { setBody(request) }

    /** A null count lets the server choose the number of pairs for the difficulty. */
    suspend fun generateMatchingPairs(
        count: Int? = null,
        difficulty: MiniGameDifficulty,
        challengeId: String? = null
    ): MatchingPairsSession = session("matching-pairs", count, difficulty, challengeId) { it.body() }

    suspend fun generateSpellingBee(
        count: Int,
        difficulty: MiniGameDifficulty,
        challengeId: String? = null
    ): SpellingBeeSession = session("spelling-bee", count, difficulty, challengeId) { it.body() }

    suspend fun submitSpellingBeeResult(request: SpellingBeeResultRequest): MiniGameResultResponse =
        result("spelling-bee") { setBody(request) }

    suspend fun submitPictureMatchResult(request: PictureMatchResultRequest): MiniGameResultResponse =
        result("picture-match") { setBody(request) }

    suspend fun generateLocatePlace(
        questionCount: Int,
        difficulty: MiniGameDifficulty,
        challengeId: String? = null
    ): LocatePlaceSession = session("locate-place", questionCount, difficulty, challengeId) { it.body() }

    suspend fun submitLocatePlaceResult(request: LocatePlaceResultRequest): MiniGameResultResponse =
        result("locate-place") { setBody(request) }

    /** mode is "MCQ" (choose among options) or "TYPED"; seedId plays the same places as a challenge. */
    suspend fun generateNamePlace(
        count: Int,
        difficulty: MiniGameDifficulty,
        mode: String = "MCQ",
        seedId: String? = null
    ): NamePlaceSession =
        httpClient.callApi(
            HttpMethod.Get,
            "$baseUrl/api/mini-games/name-place/session",
            {
                parameter("count", count)
                parameter("difficulty", difficulty.name)
                parameter("mode", mode)
                seedId?.let { parameter("seedId", it) }
            },
        ) { it.body() }

    suspend fun submitNamePlaceResult(request: NamePlaceResultRequest): MiniGameResultResponse =
        result("name-place") { setBody(request) }

    /** Pairs with GET /api/verb-game/generate, which the verb game calls itself. */
    suspend fun submitVerbGameResult(request: VerbGameResultRequest): MiniGameResultResponse =
        httpClient.callApi(
            HttpMethod.Post,
            "$baseUrl/api/verb-game/result",
            { setBody(request) },
        ) { it.body() }

    // GET /api/mini-games/{game}/session?count&difficulty&challengeId; a null count or challenge id
    // is left out of the URL.
    private suspend fun <T> session(
        game: String,
        count: Int?,
        difficulty: MiniGameDifficulty,
        challengeId: String?,
        read: suspend (HttpResponse) -> T
    ): T = httpClient.callApi(
        HttpMethod.Get,
        "$baseUrl/api/mini-games/$game/session",
        {
            count?.let { parameter("count", it) }
            parameter("difficulty", difficulty.name)
            challengeId?.let { parameter("challengeId", it) }
        },
        read,
    )

    // POST /api/mini-games/{game}/result with the game's result request as body.
    private suspend fun result(game: String, body: HttpRequestBuilder.() -> Unit): MiniGameResultResponse =
        httpClient.callApi(HttpMethod.Post, "$baseUrl/api/mini-games/$game/result", body) { it.body() }
}
