/*
 * Keeps no state. The caller fetches the uncelebrated list, shows each achievement, then calls
 * celebrateAchievement so the next fetch leaves it out.
 */
package com.belnenia.kwysva.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.http.HttpMethod

/** Mini-game achievements. Throws an AppError on failure. */
class GameAchievementApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    /** Achievements unlocked by the user's game results and not celebrated yet. */
    suspend fun getUncelebratedAchievements(): AchievementsResponse =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/achievements/uncelebrated") { it.body() }

    /** Every achievement with the user's progress; locked ones have no unlock time. */
    suspend fun getAchievements(): AchievementsResponse =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/achievements") { it.body() }

    /** Marks an unlocked achievement as celebrated, so it leaves the uncelebrated list. */
    suspend fun celebrateAchievement(achievementId: String) {
        // The response body is ignored, and only a failure status surfaces, as an AppError.
        httpClient.callApi(HttpMethod.Post, "$baseUrl/api/achievements/$achievementId/celebrate") { }
    }
}
