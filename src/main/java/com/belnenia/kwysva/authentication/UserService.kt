/*
 * Talks to the backend's /api/users endpoints for one signed-in user and sends that user's ID
 * token as a bearer token on every request. Each public method runs its request through deliver,
 * which turns the suspend result into a single onSuccess or onError call. Reading and the login
 * update share profileCall, while creation posts to the collection.
 */
package com.belnenia.kwysva.authentication

import com.belnenia.kwysva.firebase.FirebaseUser
import com.belnenia.kwysva.firebase.readDatabaseResponse
import com.belnenia.kwysva.network.HttpClientFactory
import com.belnenia.kwysva.network.SERVER_URL
import com.belnenia.kwysva.network.callApi
import firebase.onCompletion
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLPathPart
import kotlinx.coroutines.CancellationException

/**
 * The user's profile on the backend, read and written with [firebaseUser]'s ID token. A 401
 * (stale token) is refreshed and retried once by the client.
 */
class UserService(
    private val firebaseUser: FirebaseUser,
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL,
) {
    suspend fun readFromDatabase(uid: String, completion: onCompletion<readDatabaseResponse>) =
        deliver(completion) { profileCall(HttpMethod.Get, uid) }

    /** Creates the profile; an account that already has one gets it back unchanged. */
    suspend fun createUser(
        uid: String,
        name: String,
        email: String,
        profilePictureUrl: String?,
        completion: onCompletion<readDatabaseResponse>,
    ) = deliver(completion) {
        httpClient.callApi(HttpMethod.Post, "$baseUrl/api/users", {
            bearerAuth(firebaseUser.idToken)
            setBody(CreateUserRequest(uid, name, email, profilePictureUrl))
        }) { it.body() }
    }

    /** Records a login on the profile and returns it. */
    suspend fun updateUser(uid: String, completion: onCompletion<readDatabaseResponse>) =
        deliver(completion) { profileCall(HttpMethod.Patch, uid, UpdateUserRequest(System.currentTimeMillis())) }

    private suspend fun profileCall(method: HttpMethod, uid: String, body: UpdateUserRequest? = null): readDatabaseResponse =
        httpClient.callApi(method, "$baseUrl/api/users/${uid.encodeURLPathPart()}", {
            bearerAuth(firebaseUser.idToken)
            if (body != null) setBody(body)
        }) { it.body() }

    private suspend fun <T> deliver(completion: onCompletion<T>, call: suspend () -> T) {
        val result = try {
            call()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            completion.onError(e)
            return
        }
        // onSuccess runs outside the try, so an exception from the callback propagates to the
        // caller instead of also triggering onError.
        completion.onSuccess(result)
    }
}
