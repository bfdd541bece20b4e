package com.belnenia.kwysva.network.telemetry

import com.belnenia.kwysva.model.ClientErrorBatch
import com.belnenia.kwysva.network.HttpClientFactory
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.engine.mock.toByteArray
import io.ktor.client.request.get
import io.ktor.http.HttpStatusCode
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json

class ClientErrorTelemetryTest {

    @Test
    fun aServerFailureIsReportedWithItsRouteTemplatedAfterTheNextSuccess() = runTest {
        val batches = CopyOnWriteArrayList<ClientErrorBatch>()
        val client = HttpClientFactory.build(
            engine = MockEngine { request ->
                when {
                    request.url.encodedPath.endsWith("/telemetry/client-errors") -> {
                        batches += Json.decodeFromString<ClientErrorBatch>(request.body.toByteArray().decodeToString())
                        respond("", HttpStatusCode.Accepted)
                    }
                    request.url.encodedPath.startsWith("/api/courses/") -> respond("{}", HttpStatusCode.InternalServerError)
                    else -> respond("{}", HttpStatusCode.OK)
                }
            },
            validToken = { "t" },
            forceRefresh = { null },
        )

        client.get("http://kwysva.test/api/courses/12345/lessons/8f14e45fceea167a5a36dedd4bea2543?lang=kw")
        // Nothing is sent until a request succeeds.
        assertEquals(0, batches.size)
        client.get("http://kwysva.test/api/streak")

        // The flush runs on the client's own scope, in real time.
        withContext(Dispatchers.Default) { withTimeout(5_000) { while (batches.isEmpty()) delay(10) } }
        val event = batches.single().events.single()
        assertEquals("HTTP_5XX", event.kind)
        assertEquals(500, event.status)
        assertEquals("/api/courses/{id}/lessons/{id}", event.route)
    }
}
