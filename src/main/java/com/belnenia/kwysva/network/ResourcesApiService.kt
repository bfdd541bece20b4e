package com.belnenia.kwysva.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.http.HttpMethod

/** The published learning resources (links, books, media). Throws an AppError on failure. */
class ResourcesApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    suspend fun getPublishedResources(): PublishedResourcesResponse =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/resources") { it.body() }
}
