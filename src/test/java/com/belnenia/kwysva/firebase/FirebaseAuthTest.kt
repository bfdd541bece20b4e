/*
 * Tests FirebaseAuth over a ktor MockEngine. Sign-up posts the email with returnSecureToken and
 * maps the reply to an AuthResponse. A 400 on login reaches the error callback with Firebase's
 * message. refreshIdToken posts a form with the refresh token and throws that message when
 * refused. Outcome adapts the callback interface so the result or error can be asserted after the
 * call returns.
 */
package com.belnenia.kwysva.firebase

import firebase.AuthResponse
import firebase.onCompletion
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.engine.mock.toByteArray
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** The Firebase sign-up, a refused sign-in and the token refresh. */
class FirebaseAuthTest {
    private val jsonHeaders = headersOf("Content-Type", "application/json")

    /**
     * Records whichever callback fires. Both fields stay null if neither does, so a callback that
     * never fires shows up as a failed assertion.
     */
    private class Outcome<T> : onCompletion<T> {
        var result: T? = null
        var error: Exception? = null
        override fun onSuccess(result: T) { this.result = result }
        override fun onError(error: Exception) { this.error = error }
    }

    @Test
    fun signUpSendsTheAddressAndReturnsTheSession() = runTest {
        var path = ""
        var body = JsonObject(emptyMap())
        // Captures the path and parsed JSON body of the request so the assertions can inspect what
        // was sent.
        val auth = FirebaseAuth(MockEngine { request ->
            path = request.url.encodedPath
            body = Json.parseToJsonElement(request.body.toByteArray().decodeToString()).jsonObject
            respond(
                """{"localId":"u1","email":"ada@example.com","idToken":"id-1","refreshToken":"r-1","expiresIn":"3600"}""",
                HttpStatusCode.OK,
                jsonHeaders,
            )
        })
        val outcome = Outcome<AuthResponse>()

        auth.signUpWithEmailAndPassword("ada@example.com", "secret1", outcome)

        // The reply's expiresIn is not part of the expected AuthResponse.
        assertEquals(AuthResponse("u1", "ada@example.com", "id-1", "r-1"), outcome.result)
        assertEquals("/identitytoolkit.googleapis.com/v1/accounts:signUp", path)
        assertEquals("ada@example.com", body["email"]?.jsonPrimitive?.content)
        assertEquals(true, body["returnSecureToken"]?.jsonPrimitive?.boolean)
    }

    @Test
    fun wrongPasswordFailsWithFirebasesErrorCode() = runTest {
        val auth = FirebaseAuth(MockEngine {
            // Firebase's error body nests a code and a message. Only the message is expected as
            // the exception message.
            respond("""{"error":{"code":400,"message":"INVALID_LOGIN_CREDENTIALS"}}""", HttpStatusCode.BadRequest, jsonHeaders)
        })
        val outcome = Outcome<AuthResponse>()

        auth.login("ada@example.com", "wrong", outcome)

        assertNull(outcome.result)
        assertEquals("INVALID_LOGIN_CREDENTIALS", outcome.error?.message)
    }

    @Test
    fun refreshTradesTheRefreshTokenAndThrowsWhenRefused() = runTest {
        var form = ""
        // The refresh body is form-encoded, so the mock matches on the raw form text. Any token
        // other than r-1 gets a 400.
        val auth = FirebaseAuth(MockEngine { request ->
            form = request.body.toByteArray().decodeToString()
            if ("refresh_token=r-1" in form) {
                respond("""{"id_token":"id-2","user_id":"u1","refresh_token":"r-1","expires_in":"3600"}""", HttpStatusCode.OK, jsonHeaders)
            } else {
                respond("""{"error":{"code":400,"message":"INVALID_REFRESH_TOKEN"}}""", HttpStatusCode.BadRequest, jsonHeaders)
            }
        })

        val refreshed = auth.refreshIdToken("r-1")

        // The refresh reply uses snake_case keys, and the returned object keeps those names.
        assertEquals("id-2", refreshed.id_token)
        assertEquals("u1", refreshed.user_id)
        assertTrue("grant_type=refresh_token" in form)
        // Unlike login, a refused refresh is reported by throwing and not through a callback.
        val refused = assertFailsWith<Exception> { auth.refreshIdToken("revoked") }
        assertEquals("INVALID_REFRESH_TOKEN", refused.message)
    }
}
