/*
 * Runs a browser-based Sign in with Apple exchange and returns the result. signIn makes a random
 * nonce and state, opens Apple's authorize URL with the hashed nonce, then polls the server with
 * the state until a relayed id_token appears or the timeout cancels the wait. The token, the raw
 * nonce, and any name and email parsed from the relayed user JSON are packed into an
 * AppleSignInResult.
 */
package com.belnenia.kwysva.authentication

import co.touchlab.kermit.Logger
import com.belnenia.kwysva.network.HttpClientFactory
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import io.ktor.http.encodeURLParameter
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Performs the Sign in with Apple web flow and returns an [AppleSignInResult].
 *
 * Opens Apple's authorize page through [openUrl], then polls the server's
 * `/apple-callback/result` endpoint for the relayed `id_token` (and optional
 * user JSON) until it arrives or [POLL_TIMEOUT_MS] elapses.
 */
class AppleWebSignInFlow(
    private val serviceId: String,
    private val redirectUri: String,
    private val serverBaseUrl: String,
    private val sha256: (String) -> String,
    private val secureRandomBytes: (Int) -> ByteArray,
    private val openUrl: (String) -> Unit,
    private val httpClient: HttpClient = HttpClientFactory.instance,
) {
    suspend fun signIn(): AppleSignInResult {
        val rawNonce = bytesToHex(secureRandomBytes(32))
        // The state is the only key the poll sends, so it must match the value in the authorize
        // URL.
        val state = bytesToHex(secureRandomBytes(24))
        // Apple only receives the hashed nonce; the raw nonce is returned with the result.
        val hashedNonce = sha256(rawNonce)

        openUrl(buildAppleAuthorizeUrl(serviceId, redirectUri, state, hashedNonce))

        // withTimeout throws TimeoutCancellationException out of signIn after 120,000 ms, which is
        // about 80 polls at the 1,500 ms interval.
        val relayed = withTimeout(POLL_TIMEOUT_MS) { poll(state) }

        val userObject = relayed.userJson?.let {
            // Malformed or non-object user JSON becomes null, so name and email stay null instead
            // of failing the sign-in.
            runCatching { Json.parseToJsonElement(it).jsonObject }.getOrNull()
        }
        val nameJson = userObject?.get("name")?.jsonObject
        val firstName = nameJson?.get("firstName")?.jsonPrimitive?.contentOrNull
        val lastName = nameJson?.get("lastName")?.jsonPrimitive?.contentOrNull
        // For example, firstName "Ada" with no lastName gives "Ada". When both are missing the
        // joined string is empty, and takeIf turns it into null.
        val fullName = listOfNotNull(firstName, lastName)
            .joinToString(" ")
            .takeIf { it.isNotBlank() }
        val email = userObject?.get("email")?.jsonPrimitive?.contentOrNull

        return AppleSignInResult(
            idToken = relayed.idToken,
            rawNonce = rawNonce,
            email = email,
            displayName = fullName,
            // Apple's token is exchanged for a Firebase session, which names the user.
            userId = "",
            isFirebaseToken = false,
        )
    }

    /**
     * The loop returns only when a token arrives. Otherwise it ends only through cancellation from
     * the caller's withTimeout.
     */
    private suspend fun poll(state: String): Relayed {
        val encodedState = state.encodeURLParameter()
        val url = "$serverBaseUrl/apple-callback/result?state=$encodedState"
        while (true) {
            val response = httpClient.get(url)
            when (response.status) {
                HttpStatusCode.OK -> {
                    val body = Json.parseToJsonElement(response.bodyAsText()).jsonObject
                    val token = body["idToken"]?.jsonPrimitive?.contentOrNull
                    // An OK body without idToken is treated like a pending result and polled
                    // again.
                    if (token != null) {
                        return Relayed(
                            idToken = token,
                            userJson = body["userJson"]?.jsonPrimitive?.contentOrNull,
                        )
                    }
                }
                // NoContent means the callback has not been relayed yet. Other statuses are logged
                // and retried rather than failing.
                HttpStatusCode.NoContent -> Unit
                else -> Logger.w("AppleWebSignInFlow") { "Unexpected poll status ${response.status}" }
            }
            delay(POLL_INTERVAL_MS)
        }
    }

    /**
     * userJson holds the raw string from the server. signIn parses it.
     */
    private data class Relayed(val idToken: String, val userJson: String?)

    companion object {
        const val POLL_INTERVAL_MS = 1_500L
        const val POLL_TIMEOUT_MS = 120_000L
    }
}
