/*
 * Read-only, with a single request and no state.
 */
package com.belnenia.kwysva.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.http.HttpMethod

/** The published credits and acknowledgements, by section. Throws an AppError on failure. */
class CreditsApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    /**
     * Decodes the whole credits document in one GET, with no paging or language header.
     */
    suspend fun getPublishedCredits(): PublishedCreditsResponse =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/credits") { it.body() }
}
