/*
 * Reads and updates streak state with one callApi call per endpoint, decoding each reply straight
 * into its model. recordActivity is the only call that checks the status code, so a 204, which has
 * no body, becomes null before any decoding is tried. useFreeze reports a refusal in its reply
 * body instead of throwing.
 */
package network

import com.belnenia.kwysva.model.DailyGoalData
import com.belnenia.kwysva.model.StreakData
import com.belnenia.kwysva.model.WeeklyProgressData
import com.belnenia.kwysva.network.HttpClientFactory
import com.belnenia.kwysva.network.SERVER_URL
import com.belnenia.kwysva.network.callApi
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode

/** Daily streak, daily XP goal and weekly progress, all kept by the server. Throws an AppError on failure. */
class StreakApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    suspend fun getStreak(): StreakData =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/streak") { it.body() }

    /**
     * The daily XP goal and the progress towards it.
     */
    suspend fun getDailyGoal(): DailyGoalData =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/streak/daily-goal") { it.body() }

    /**
     * Progress across the current week.
     */
    suspend fun getWeeklyProgress(): WeeklyProgressData =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/streak/weekly") { it.body() }

    /** Streak lengths (e.g. 7, 30) reached and not celebrated yet. */
    suspend fun getUncelebratedMilestones(): List<Int> =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/streak/milestones/uncelebrated") { it.body() }

    /**
     * Marks one milestone length, such as 7, as celebrated; the number goes in the URL path.
     */
    suspend fun celebrateMilestone(milestone: Int): CelebrateMilestoneResponse =
        httpClient.callApi(HttpMethod.Post, "$baseUrl/api/streak/milestones/$milestone/celebrate") { it.body() }

    /**
     * The daily goal after the activity; null when the server answers 204 because the activity
     * changed nothing.
     */
    suspend fun recordActivity(xpEarned: Int, isNewItem: Boolean): DailyGoalData? =
        httpClient.callApi(
            HttpMethod.Post,
            "$baseUrl/api/streak/activity",
            { setBody(RecordActivityRequest(xpEarned, isNewItem)) },
        ) { if (it.status == HttpStatusCode.NoContent) null else it.body<DailyGoalData>() }

    /** A refusal (no freeze left, nothing to save) comes back as success = false with an error. */
    suspend fun useFreeze(): StreakFreezeResponse =
        httpClient.callApi(HttpMethod.Post, "$baseUrl/api/streak/freeze") { it.body() }
}
