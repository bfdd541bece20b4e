/*
 * Test double that runs the client stack HttpClientFactory builds over a MockEngine, so the
 * factory's plugins still act on each request. Every request except telemetry uploads is added to
 * sent before reply answers it, so a retry shows up as a second entry. The companion supplies the
 * base URL, a stub that answers everything with the same JSON, and a reader for a sent request's
 * JSON body.
 */
package com.belnenia.kwysva.network

import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.MockRequestHandleScope
import io.ktor.client.engine.mock.respond
import io.ktor.client.engine.mock.toByteArray
import io.ktor.client.request.HttpRequestData
import io.ktor.client.request.HttpResponseData
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * A client from HttpClientFactory over a MockEngine that answers with [reply] and keeps every API
 * request in [sent] (telemetry uploads are answered and left out).
 */
class MockApi(private val reply: suspend MockRequestHandleScope.(HttpRequestData) -> HttpResponseData) {
    /** Written from the engine's threads while a test reads it, so a thread-safe list. */
    val sent: MutableList<HttpRequestData> = CopyOnWriteArrayList()

    /**
     * Built with a token source that always gives "t" and a refresh that returns null.
     */
    val client: HttpClient = HttpClientFactory.build(
        engine = MockEngine { request ->
            if ("/telemetry/" in request.url.encodedPath) {
                // Telemetry is answered 202 and never recorded, so counts of sent see only API
                // calls.
                respond("", HttpStatusCode.Accepted)
            } else {
                // Recorded before reply runs, so a request whose reply throws is still counted.
                sent += request
                reply(request)
            }
        },
        validToken = { "t" },
        forceRefresh = { null },
    )

    companion object {
        // Every service under test is pointed at this host, and the MockEngine answers for it.
        const val BASE = "http://kwysva.test"

        /** Answers every request with [body] as JSON and [status]. */
        fun json(body: String, status: HttpStatusCode = HttpStatusCode.OK) =
            MockApi { respond(body, status, headersOf(HttpHeaders.ContentType, "application/json")) }

        /** The request's JSON body. */
        suspend fun bodyOf(request: HttpRequestData): JsonElement =
            Json.parseToJsonElement(request.body.toByteArray().decodeToString())
    }
}
