package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.OnboardingChecklistState
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.http.HttpMethod

/** The getting-started checklist of a user. Throws an AppError on failure. */
class OnboardingChecklistApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    /** Null when the user has no checklist (404). */
    suspend fun getChecklistState(userId: String): OnboardingChecklistState? =
        try {
            httpClient.callApi(HttpMethod.Get, "$baseUrl/api/users/$userId/onboarding-checklist") {
                it.body<OnboardingChecklistState>()
            }
        } catch (e: AppError.ClientError) {
            if (e.statusCode == 404) null else throw e
        }

    suspend fun dismissChecklist(userId: String): OnboardingChecklistState =
        httpClient.callApi(HttpMethod.Post, "$baseUrl/api/users/$userId/onboarding-checklist/dismiss") { it.body() }

    /** Marks the item done; the answer is the whole checklist afterwards. */
    suspend fun completeChecklistItem(userId: String, itemId: String): OnboardingChecklistState =
        httpClient.callApi(
            HttpMethod.Post,
            "$baseUrl/api/users/$userId/onboarding-checklist/items/$itemId/complete",
        ) { it.body() }
}
