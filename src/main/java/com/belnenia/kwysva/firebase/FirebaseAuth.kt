/*
 * Every public toolkit call builds a JSON body, posts it through toolkit with the API key in the
 * query, and decodes the reply; orThrow first turns a non-2xx reply into an Exception. call then
 * hands either the value or that Exception to the completion, so those methods throw only on
 * cancellation. refreshIdToken skips the completion, posts a form to the Secure Token endpoint and
 * throws to its caller. Both federated sign-ins go through signInWithIdp and differ only in their
 * postBody string.
 */
package com.belnenia.kwysva.firebase

import com.belnenia.kwysva.config.PlatformConfig
import com.belnenia.kwysva.network.HttpClientFactory
import firebase.AccountInfoResponse
import firebase.AuthResponse
import firebase.TokenResponse
import firebase.onCompletion
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.encodeURLParameter
import io.ktor.http.isSuccess
import io.ktor.http.parameters
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Firebase Authentication over its REST API (Identity Toolkit and Secure Token), at
 * [PlatformConfig.firebaseAuthUrl]. A failed call ends in an Exception whose message is
 * Firebase's `error.message` code (EMAIL_EXISTS, INVALID_LOGIN_CREDENTIALS …).
 */
class FirebaseAuth(engine: HttpClientEngine? = null) {
    // These endpoints take the API key, not a Bearer token. Without a token provider a refresh,
    // which runs through this class, never waits on the refresh lock it is called under.
    private val httpClient: HttpClient =
        HttpClientFactory.build(engine = engine, validToken = { null }, forceRefresh = { null })

    /**
     * This is a getter, not a stored value. The base URL is read from PlatformConfig on every
     * request, so a changed config applies to the next call.
     */
    private val toolkitUrl get() = "${PlatformConfig.firebaseAuthUrl}/identitytoolkit.googleapis.com/v1"

    suspend fun signUpWithEmailAndPassword(email: String, password: String, completion: onCompletion<AuthResponse>) =
        call(completion) {
            toolkit("accounts:signUp", buildJsonObject {
                put("email", email)
                put("password", password)
                put("returnSecureToken", true)
            }).body<AuthResponse>()
        }

    suspend fun login(email: String, password: String, completion: onCompletion<AuthResponse>) =
        call(completion) {
            toolkit("accounts:signInWithPassword", buildJsonObject {
                put("email", email)
                put("password", password)
                put("returnSecureToken", true)
            }).body<AuthResponse>()
        }

    /** Exchanges a Google ID token for a Firebase session. */
    suspend fun signInWithIdToken(idToken: String, completion: onCompletion<AuthResponse>) =
        call(completion) { signInWithIdp("id_token=${idToken.encodeURLParameter()}&providerId=google.com") }

    /** Exchanges an Apple identity token for a Firebase session; Apple's token carries the hashed [rawNonce]. */
    suspend fun signInWithAppleIdToken(identityToken: String, rawNonce: String, completion: onCompletion<AuthResponse>) =
        call(completion) {
            // Each value is URL-encoded because postBody is itself a form string; an '&' or '='
            // inside a token would otherwise split it into extra fields.
            signInWithIdp(
                "id_token=${identityToken.encodeURLParameter()}&providerId=apple.com&nonce=${rawNonce.encodeURLParameter()}"
            )
        }

    suspend fun sendEmailVerification(idToken: String, completion: onCompletion<Unit>) =
        call(completion) {
            toolkit("accounts:sendOobCode", buildJsonObject {
                put("requestType", "VERIFY_EMAIL")
                put("idToken", idToken)
            })
            // The sendOobCode reply is ignored, because toolkit has already thrown on a failure.
            // Unit is what the completion receives.
            Unit
        }

    suspend fun getAccountInfo(idToken: String, completion: onCompletion<AccountInfoResponse>) =
        call(completion) {
            toolkit("accounts:lookup", buildJsonObject { put("idToken", idToken) }).body<AccountInfoResponse>()
        }

    /** Trades a refresh token for a new ID token; throws on any failure. */
    suspend fun refreshIdToken(refreshToken: String): TokenResponse {
        // Unlike the toolkit calls, this posts form fields rather than JSON and is not wrapped in
        // call. Any failure or cancellation reaches the caller as an exception.
        val response = httpClient.submitForm(
            url = "${PlatformConfig.firebaseAuthUrl}/securetoken.googleapis.com/v1/token?key=${Firebase.APIKey}",
            formParameters = parameters {
                append("grant_type", "refresh_token")
                append("refresh_token", refreshToken)
            },
        )
        // orThrow runs before decoding, so an error reply surfaces as Firebase's message code and
        // not as a deserialization failure.
        return response.orThrow().body()
    }

    /**
     * Shared by both identity-provider sign-ins. The provider and its token travel inside
     * postBody, while the other fields are the same for every provider.
     */
    private suspend fun signInWithIdp(postBody: String): AuthResponse =
        toolkit("accounts:signInWithIdp", buildJsonObject {
            put("postBody", postBody)
            put("requestUri", "http://localhost")
            put("returnSecureToken", true)
            put("returnIdpCredential", true)
        }).body()

    private suspend fun toolkit(method: String, body: JsonObject): HttpResponse =
        httpClient.post("$toolkitUrl/$method?key=${Firebase.APIKey}") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }.orThrow()

    // Hands the result or the failure to the completion; cancellation is passed on instead.
    private suspend fun <T> call(completion: onCompletion<T>, request: suspend () -> T) {
        // CancellationException is caught first and rethrown, so a cancelled coroutine stays
        // cancelled instead of reporting onError. Every other Exception, including a decode
        // failure in body(), goes to onError.
        val result = try {
            request()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            completion.onError(e)
            return
        }
        // onSuccess runs outside the try, so an exception thrown by the completion itself is not
        // caught and is not reported through onError.
        completion.onSuccess(result)
    }

    // Firebase answers errors as {"error": {"code": 400, "message": "EMAIL_EXISTS", …}}.
    private suspend fun HttpResponse.orThrow(): HttpResponse {
        if (status.isSuccess()) return this
        val text = bodyAsText()
        // runCatching covers a body that is not JSON or not an object, where jsonObject throws;
        // any of those cases leaves code null.
        val code = runCatching {
            Json.parseToJsonElement(text).jsonObject["error"]?.jsonObject?.get("message")?.jsonPrimitive?.contentOrNull
        }.getOrNull()
        // For example, a 400 with the error shape above becomes Exception("EMAIL_EXISTS"). A 503
        // with a plain-text body becomes "HTTP 503: " followed by that text.
        throw Exception(code ?: "HTTP ${status.value}: $text")
    }
}
