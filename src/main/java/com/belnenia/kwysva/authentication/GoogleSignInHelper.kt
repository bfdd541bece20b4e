/*
 * Runs Google sign-in in the system browser and waits for the result through the backend. signIn
 * builds the authorize address with a fresh random state, opens it, and then polls the backend's
 * result endpoint with that state until an ID token arrives or the timeout ends. It then reads the
 * token's claims to fill a GoogleSignInResult. openUrl and httpClient can be replaced, so the flow
 * can run without a real browser or server.
 */
package com.belnenia.kwysva.authentication

import com.belnenia.kwysva.network.HttpClientFactory
import com.belnenia.kwysva.network.SERVER_URL
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import io.ktor.http.URLBuilder
import java.awt.Desktop
import java.net.URI
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Sign in with Google in the system browser. Google posts the ID token to
 * [DesktopAuthConfig.googleRedirectUri] on the backend, which hands it back here on
 * `/google-callback/result?state=…` (204 until it has arrived).
 */
class GoogleSignInHelper(
    private val serverBaseUrl: String = SERVER_URL,
    private val openUrl: (String) -> Unit = ::openInBrowser,
    private val httpClient: HttpClient = HttpClientFactory.instance,
) {
    suspend fun signIn(): GoogleSignInResult {
        // The state is 24 random bytes, written as 48 hex characters. It is also the key the
        // result is fetched by.
        val state = bytesToHex(secureRandomBytes(24))
        val authorizeUrl = URLBuilder(DesktopAuthConfig.googleAuthorizeUrl).apply {
            parameters.append("client_id", DesktopAuthConfig.googleClientId)
            parameters.append("redirect_uri", DesktopAuthConfig.googleRedirectUri)
            parameters.append("response_type", "id_token")
            parameters.append("response_mode", "form_post")
            parameters.append("scope", "openid email profile")
            parameters.append("state", state)
            parameters.append("nonce", bytesToHex(secureRandomBytes(16)))
        }.buildString()
        openUrl(authorizeUrl)

        // The polling is cancelled after 120000 ms, and withTimeout throws a
        // TimeoutCancellationException to the caller.
        val idToken = withTimeout(POLL_TIMEOUT_MS) { poll(state) }
        val claims = claimsOf(idToken) ?: throw IllegalStateException("Google returned an unreadable ID token")
        fun claim(name: String) = claims[name]?.jsonPrimitive?.contentOrNull
        // sub and email are required. name and picture may be absent and then stay null.
        return GoogleSignInResult(
            idToken = idToken,
            userId = claim("sub") ?: throw IllegalStateException("Google's ID token names no user"),
            email = claim("email") ?: throw IllegalStateException("Google's ID token carries no email"),
            displayName = claim("name"),
            photoUrl = claim("picture"),
        )
    }

    private suspend fun poll(state: String): String {
        while (true) {
            val response = httpClient.get("$serverBaseUrl/google-callback/result") { parameter("state", state) }
            // Any status other than 200, or a 200 body without a string idToken, counts as not
            // arrived yet. A body that is not a JSON object throws and ends the sign-in.
            if (response.status == HttpStatusCode.OK) {
                Json.parseToJsonElement(response.bodyAsText()).jsonObject["idToken"]?.jsonPrimitive?.contentOrNull
                    ?.let { return it }
            }
            delay(POLL_INTERVAL_MS)
        }
    }

    companion object {
        /**
         * At one request every 1.5 seconds, about 80 requests fit in the timeout.
         */
        const val POLL_INTERVAL_MS = 1_500L
        const val POLL_TIMEOUT_MS = 120_000L
    }
}

// The payload of a JWT, read without checking its signature: Firebase checks it in the exchange.
@OptIn(ExperimentalEncodingApi::class)
private fun claimsOf(idToken: String): JsonObject? {
    // A JWT has the form header.payload.signature, so a token without a second part yields null.
    val payload = idToken.split('.').getOrNull(1) ?: return null
    // Base64url payloads drop their padding, and this restores it. For example, a length of 10
    // gets (4 - 2) % 4 = 2 equals signs, and a length of 12 gets none.
    val padded = payload + "=".repeat((4 - payload.length % 4) % 4)
    // Any decoding or parsing failure becomes null, which signIn reports as an unreadable token.
    return runCatching { Json.parseToJsonElement(Base64.UrlSafe.decode(padded).decodeToString()).jsonObject }.getOrNull()
}

// Where the desktop has no browser to open, the address is printed for the user to open.
private fun openInBrowser(url: String) {
    if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        Desktop.getDesktop().browse(URI(url))
    } else {
        println("Open this address in a browser to sign in with Google: $url")
    }
}
