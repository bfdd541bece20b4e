/*
 * Each method is one stateless callApi request under /api/notifications. Reads decode JSON. The
 * mark and delete calls ignore the response body and signal failure only by throwing.
 */
package com.belnenia.kwysva.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.http.HttpMethod

/** The user's in-app notification inbox. Throws an AppError on failure. */
class InAppNotificationApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    /**
     * The whole inbox in one response, with no paging.
     */
    suspend fun getNotifications(): NotificationsResponse =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/notifications") { it.body() }

    /**
     * A separate lightweight call, so a badge can refresh without loading the full inbox.
     */
    suspend fun getUnreadCount(): UnreadCountResponse =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/notifications/unread-count") { it.body() }

    /**
     * Marks a single notification as read by id.
     */
    suspend fun markAsRead(notificationId: String) {
        httpClient.callApi(HttpMethod.Post, "$baseUrl/api/notifications/$notificationId/read") { }
    }

    /**
     * Marks every notification as read in one request.
     */
    suspend fun markAllAsRead() {
        httpClient.callApi(HttpMethod.Post, "$baseUrl/api/notifications/read-all") { }
    }

    /**
     * Uses DELETE on the notification's own path.
     */
    suspend fun deleteNotification(notificationId: String) {
        httpClient.callApi(HttpMethod.Delete, "$baseUrl/api/notifications/$notificationId") { }
    }
}
