package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.AppError
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.http.HttpMethod

/** The user's own settings kept on the server. Throws an AppError on failure. */
class UserApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    /** Null when the user never went through onboarding (404). */
    suspend fun getOnboardingPreferences(userId: String): OnboardingPreferences? =
        try {
            httpClient.callApi(HttpMethod.Get, "$baseUrl/api/users/$userId/onboarding-preferences") {
                it.body<OnboardingPreferences>()
            }
        } catch (e: AppError.ClientError) {
            if (e.statusCode == 404) null else throw e
        }
}
