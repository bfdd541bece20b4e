/*
 * Wraps each friend endpoint in one suspend call through callApi on the shared client. Reads
 * decode the body straight into a model, while getFriendStatus and removeFriend decode a small
 * wrapper and return just one field of it. Writes pass an empty reader and return nothing. Both
 * ways of adding a friend post to the same URL and differ only in which field of FriendRequestBody
 * is set.
 */
package network

import com.belnenia.kwysva.model.ActivityFeedResponse
import com.belnenia.kwysva.model.FriendListResponse
import com.belnenia.kwysva.model.FriendStatus
import com.belnenia.kwysva.model.UserLookupResult
import com.belnenia.kwysva.network.HttpClientFactory
import com.belnenia.kwysva.network.SERVER_URL
import com.belnenia.kwysva.network.callApi
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod

/**
 * Friends: the friend list, requests sent to the user, friends' activity, and sending, accepting
 * and removing friend requests. Every call throws an AppError on failure.
 */
class FriendApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    /** Accepted friendships of the signed-in user. */
    suspend fun listFriends(): FriendListResponse =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/friends") { it.body() }

    /** Friend requests other users sent to the signed-in user and that wait for an answer. */
    suspend fun getPendingRequests(): FriendListResponse =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/friends/requests") { it.body() }

    /**
     * Recent activity of the user's friends.
     */
    suspend fun getActivityFeed(): ActivityFeedResponse =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/friends/activity") { it.body() }

    suspend fun getFriendStatus(userId: String): FriendStatus =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/friends/status/$userId") {
            // The server wraps the status in FriendStatusResponse; only the status itself is
            // returned.
            it.body<FriendStatusResponse>().status
        }

    /** Sends a friend request to the account with this email address. */
    suspend fun addFriend(email: String) {
        // The empty reader ignores the response body, but a failed request still throws from
        // callApi.
        httpClient.callApi(
            HttpMethod.Post,
            "$baseUrl/api/friends/requests",
            { setBody(FriendRequestBody(email = email)) },
        ) { }
    }

    /** Sends a friend request to the user with this id. */
    suspend fun addFriendById(userId: String) {
        // Same endpoint as addFriend; only userId is set here, so email stays null in the body.
        httpClient.callApi(
            HttpMethod.Post,
            "$baseUrl/api/friends/requests",
            { setBody(FriendRequestBody(userId = userId)) },
        ) { }
    }

    /**
     * Finds a user by email, which is sent as a query parameter.
     */
    suspend fun lookupUserByEmail(email: String): UserLookupResult =
        httpClient.callApi(
            HttpMethod.Get,
            "$baseUrl/api/users/lookup",
            { parameter("email", email) },
        ) { it.body() }

    /** Ends a friendship or declines a request; false when there was nothing to remove. */
    suspend fun removeFriend(friendId: String): Boolean =
        httpClient.callApi(HttpMethod.Delete, "$baseUrl/api/friends/$friendId") {
            // Decodes the wrapper and returns its removed flag.
            it.body<RemoveFriendResponse>().removed
        }

    suspend fun acceptFriendRequest(friendId: String) {
        // Accepts the pending request from friendId; the reply body is ignored.
        httpClient.callApi(HttpMethod.Post, "$baseUrl/api/friends/$friendId/accept") { }
    }
}
