package com.belnenia.kwysva.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.http.HttpMethod

/** What to do next, worked out by the server from what the user has not done. Throws an AppError on failure. */
class RecommendationApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    suspend fun fetchRecommendations(): RecommendationsResponse =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/recommendations") { it.body() }
}
