/*
 * Moves progress and settings between this device and the server. The two reads take an optional
 * since timestamp and return only what changed; the write pushes local settings. When since is
 * null, Ktor's parameter call adds nothing, so the server gets no filter.
 */
package network

import com.belnenia.kwysva.model.SyncSettingsRequest
import com.belnenia.kwysva.network.HttpClientFactory
import com.belnenia.kwysva.network.SERVER_URL
import com.belnenia.kwysva.network.callApi
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod

/**
 * Offline sync of the user's progress and settings: pulls what changed on the server since a
 * time, pushes this device's settings. Throws an AppError on failure.
 */
class SyncApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    /** Progress records changed since [since] (epoch ms); all of them when it is null. */
    suspend fun getProgressDelta(since: Long?): ProgressDeltaResponse =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/sync/progress", { parameter("since", since) }) { it.body() }

    /** The user's settings when they changed since [since]; settings is null otherwise. */
    suspend fun getSettingsDelta(since: Long?): SettingsDeltaResponse =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/sync/settings", { parameter("since", since) }) { it.body() }

    /**
     * Pushes this device's settings as the request body; the reply reports success and how many
     * items the server updated.
     */
    suspend fun syncSettings(request: SyncSettingsRequest): SyncResultResponse =
        httpClient.callApi(HttpMethod.Post, "$baseUrl/api/sync/settings", { setBody(request) }) { it.body() }
}
