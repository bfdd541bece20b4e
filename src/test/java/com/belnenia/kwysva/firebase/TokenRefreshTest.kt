/*
 * Covers token freshness at two levels. resolveValidToken takes the current token, the time in
 * seconds, a margin and a mutex, and calls the refresher only when the token expires within the
 * margin. The client built by HttpClientFactory retries a 401 once, using the token from
 * forceRefresh.
 */
package com.belnenia.kwysva.firebase

import com.belnenia.kwysva.network.HttpClientFactory
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.request.get
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import java.util.Base64
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.test.runTest

class TokenRefreshTest {
    private val now = 1_700_000_000L

    /**
     * Builds an unsigned JWT-shaped string whose payload holds only an exp claim. It uses
     * base64url without padding, as JWT segments do, so the expiry can be read without a key.
     */
    private fun jwt(exp: Long): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        return "${encoder.encodeToString("{\"alg\":\"none\"}".toByteArray())}." +
            "${encoder.encodeToString("{\"exp\":$exp}".toByteArray())}.sig"
    }

    @Test
    fun aTokenNearExpiryIsRefreshedAndAFreshOneIsKept() = runTest {
        var refreshes = 0
        // Expires 60 s after now, inside the 300 s margin, so a refresh is due.
        val stale = jwt(now + 60)
        val renewed = resolveValidToken({ stale }, now, 300, Mutex()) { refreshes++; "renewed" }
        assertEquals("renewed", renewed)

        // Expiring 3600 s ahead is beyond the margin, so the token comes back unchanged and the
        // counter stays at 1.
        val fresh = jwt(now + 3_600)
        assertEquals(fresh, resolveValidToken({ fresh }, now, 300, Mutex()) { refreshes++; "unused" })
        assertEquals(1, refreshes)
    }

    @Test
    fun aRejectedTokenIsRefreshedOnceAndTheRequestRetried() = runTest {
        val bearers = mutableListOf<String?>()
        val client = HttpClientFactory.build(
            engine = MockEngine { request ->
                if (!request.url.encodedPath.endsWith("/api/profile")) return@MockEngine respond("", HttpStatusCode.OK)
                val bearer = request.headers[HttpHeaders.Authorization]
                bearers += bearer
                // Only the new token succeeds, so an OK status proves the retry used
                // forceRefresh's value. The bearer list shows exactly one retry.
                respond("{}", if (bearer == "Bearer new") HttpStatusCode.OK else HttpStatusCode.Unauthorized)
            },
            validToken = { "old" },
            forceRefresh = { "new" },
        )

        val response = client.get("http://backend.test/api/profile")

        assertEquals(HttpStatusCode.OK, response.status)
        assertEquals(listOf<String?>("Bearer old", "Bearer new"), bearers)
    }
}
