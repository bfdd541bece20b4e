/*
 * Builds mock backends and service helpers shared by the game tests. gameApi picks the first route
 * whose suffix ends the request path, in the order given. A String route always returns that text,
 * a List route returns its entries one call after another, and an unmatched path gets a fixed
 * game-result JSON. sentField reads one field back from the last request body sent to a path.
 */
package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.network.MockApi
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import kotlinx.serialization.json.jsonObject

/** A backend answering by path end: a String, or a List in turn; else a game result. */
fun gameApi(vararg routes: Pair<String, Any>): MockApi {
    // Per-route call counts, kept for the life of this one backend and shared by all its requests.
    val calls = mutableMapOf<String, Int>()
    return MockApi { req ->
        val route = routes.firstOrNull { req.url.encodedPath.endsWith(it.first) }
        // merge stores 1 on the first call and adds 1 after that, so subtracting 1 gives the list
        // index; with two entries the third call gets index 2, which is clamped to 1 so the last
        // reply repeats.
        val body = when (val a = route?.second) {
            is List<*> -> a[(calls.merge(route.first, 1, Int::plus)!! - 1).coerceAtMost(a.lastIndex)] as String
            is String -> a
            else -> """{"score":200,"xpEarned":6,"correctCount":2,"totalRounds":2,"isNewHighScore":true,"maxPossibleScore":300,"achievements":[]}"""
        }
        // Every reply is 200 JSON, so tests here never exercise HTTP errors.
        respond(body, HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json"))
    }
}

/**
 * Both services share the mock client, so every request they make lands in the same sent list.
 */
fun MockApi.games() = com.belnenia.kwysva.network.MiniGameApiService(client, MockApi.BASE)
fun MockApi.achievements() = com.belnenia.kwysva.network.GameAchievementApiService(client, MockApi.BASE)

/** A field of the last request body whose path ends with [suffix]. */
suspend fun MockApi.sentField(suffix: String, key: String): String =
    MockApi.bodyOf(sent.last { it.url.encodedPath.endsWith(suffix) }).jsonObject[key].toString()
