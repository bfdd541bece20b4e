package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.network.GameAchievementApiService
import com.belnenia.kwysva.network.MiniGameApiService
import com.belnenia.kwysva.network.MockApi
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * A mock backend answering by the end of the path: a String, or a List answered in turn (the last
 * one repeats). Anything else gets a game result with no achievements.
 */
fun gameApi(vararg routes: Pair<String, Any>): MockApi {
    val calls = mutableMapOf<String, Int>()
    return MockApi { request ->
        val route = routes.firstOrNull { request.url.encodedPath.endsWith(it.first) }
        val body = when (val answer = route?.second) {
            is List<*> -> answer[calls.merge(route.first, 1, Int::plus)!!.minus(1).coerceAtMost(answer.lastIndex)] as String
            is String -> answer
            else -> """{"score":200,"xpEarned":6,"correctCount":2,"totalRounds":2,"isNewHighScore":true,"maxPossibleScore":300,"achievements":[]}"""
        }
        respond(body, HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json"))
    }
}

fun MockApi.games() = MiniGameApiService(client, MockApi.BASE)

fun MockApi.achievements() = GameAchievementApiService(client, MockApi.BASE)

/** The JSON body of the last request whose path ends with [suffix]. */
suspend fun MockApi.lastBody(suffix: String): JsonObject =
    MockApi.bodyOf(sent.last { it.url.encodedPath.endsWith(suffix) }).jsonObject
