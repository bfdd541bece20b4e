/*
 * Sends the app's platform and version to the server's version check endpoint and decodes the
 * answer into a VersionCheckResponse.
 */
package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.VersionCheckResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod

/** Whether this app version must or should be updated. Throws an AppError on failure. */
class VersionCheckApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    suspend fun checkVersion(platform: String, version: String): VersionCheckResponse =
        httpClient.callApi(
            HttpMethod.Get,
            "$baseUrl/api/version-check",
            {
                // Both values go as plain query parameters, platform first, and the service does
                // not check their form.
                parameter("platform", platform)
                parameter("version", version)
            },
        ) { it.body() }
}
