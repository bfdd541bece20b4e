/*
 * Checks how HttpErrorHandler classifies failures. parseHttpError maps a response and its body
 * text to an AppError kind by status. parseNetworkError turns a thrown exception into an error
 * with a readable message. errorFor builds each response through MockApi, so status and headers
 * arrive just as the client sees them.
 */
package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.AppError
import io.ktor.client.request.get
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import java.util.concurrent.CancellationException
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import kotlinx.coroutines.test.runTest

class HttpErrorHandlerTest {

    /**
     * The body goes both to the stub and to parseHttpError, since the handler takes the body text
     * separately from the response.
     */
    private suspend fun errorFor(status: HttpStatusCode, body: String, headers: Pair<String, String>? = null): AppError {
        val mock = MockApi {
            respond(body, status, headers?.let { headersOf(it.first, it.second) } ?: headersOf())
        }
        val response = mock.client.get("${MockApi.BASE}/api/anything")
        return HttpErrorHandler.parseHttpError(response, body)
    }

    @Test
    fun statusesMapToTheirErrorKinds() = runTest {
        // 429 is a rate limit (not a client error) and carries the Retry-After delay.
        val limited = assertIs<AppError.RateLimitError>(errorFor(HttpStatusCode.TooManyRequests, "slow down", HttpHeaders.RetryAfter to "30"))
        assertEquals(30, limited.retryAfterSeconds)

        val notFound = assertIs<AppError.ClientError>(errorFor(HttpStatusCode.NotFound, """{"error":"Not Found","message":"Course not found"}"""))
        assertEquals(404, notFound.statusCode)
        // serverMessage comes from the JSON's error field, not its message field.
        assertEquals("Not Found", notFound.serverMessage)

        assertEquals(503, assertIs<AppError.ServerError>(errorFor(HttpStatusCode.ServiceUnavailable, "down")).statusCode)
        // A 304 falls in no error range, so it is classed as unexpected.
        assertIs<AppError.UnexpectedError>(errorFor(HttpStatusCode.NotModified, ""))
    }

    @Test
    fun networkFailuresGetAFriendlyMessageAndCancellationPasses() {
        // The wording is picked from the exception's text: a timeout message gets the timeout
        // prefix, and a refused connection the no-connection prefix.
        assertEquals("Request timed out: socket timed out", HttpErrorHandler.parseNetworkError(Exception("socket timed out")).message)
        assertEquals("No internet connection: Connection refused", HttpErrorHandler.parseNetworkError(Exception("Connection refused")).message)
        // Cancellation is rethrown rather than wrapped, so coroutine cancellation keeps
        // propagating.
        assertFailsWith<CancellationException> { HttpErrorHandler.parseNetworkError(CancellationException("gone")) }
    }
}
