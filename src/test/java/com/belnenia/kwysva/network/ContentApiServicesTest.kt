/*
 * Checks that ResourcesApiService, on the client HttpClientFactory builds, retries a GET answered
 * with 502 and reads the sections from the retry's reply.
 */
package com.belnenia.kwysva.network

import com.belnenia.kwysva.network.MockApi.Companion.BASE
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.test.runTest

/** ResourcesApiService over the factory's GET retry. */
class ContentApiServicesTest {

    @Test
    fun aBadGatewayIsRetriedAndTheRetrysResourcesRead() = runTest {
        // The post-decrement compares the old value: the first request sees 1 > 0 and gets 502,
        // and the second sees 0 and gets 200.
        var badGateways = 1
        val mock = MockApi {
            assertEquals("/api/resources", it.url.encodedPath)
            val status = if (badGateways-- > 0) HttpStatusCode.BadGateway else HttpStatusCode.OK
            respond("""{"sections":[{"id":"gerlyvrow","title":"Dictionaries"}]}""", status, headersOf(HttpHeaders.ContentType, "application/json"))
        }

        val sections = ResourcesApiService(mock.client, BASE).getPublishedResources().sections

        assertEquals(listOf("gerlyvrow"), sections.map { it.id })
        // Two recorded requests: the 502 and its retry.
        assertEquals(2, mock.sent.size)
    }
}
