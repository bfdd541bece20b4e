/*
 * Fetches an XP leaderboard with one GET request to /api/leaderboard on the given base URL,
 * through the shared callApi helper, and decodes the reply body as a LeaderboardResponse.
 */
package network

import com.belnenia.kwysva.model.LeaderboardPeriod
import com.belnenia.kwysva.model.LeaderboardResponse
import com.belnenia.kwysva.model.LeaderboardScope
import com.belnenia.kwysva.network.HttpClientFactory
import com.belnenia.kwysva.network.SERVER_URL
import com.belnenia.kwysva.network.callApi
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod

/** XP leaderboards of all users or of the user's friends. Throws an AppError on failure. */
class LeaderboardApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    suspend fun getLeaderboard(scope: LeaderboardScope, period: LeaderboardPeriod): LeaderboardResponse =
        httpClient.callApi(
            HttpMethod.Get,
            "$baseUrl/api/leaderboard",
            {
                // Both filters are sent as query parameters holding the enum constant's name
                // exactly as declared, so renaming a constant changes what the server receives.
                parameter("scope", scope.name)
                parameter("period", period.name)
            },
        ) { it.body() }
}
