package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.UpdateRequirement
import com.belnenia.kwysva.network.MockApi.Companion.BASE
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlinx.coroutines.test.runTest
import model.RecommendationType

/**
 * OnboardingChecklistApiService, UserApiService, RecommendationApiService, VersionCheckApiService and
 * InAppNotificationApiService.
 */
class HomeApiServicesTest {

    @Test
    fun aMissingChecklistOrPreferenceIsNullButOtherFailuresThrow() = runTest {
        val notFound = MockApi.json("""{"error":"Not Found"}""", HttpStatusCode.NotFound)
        assertNull(OnboardingChecklistApiService(notFound.client, BASE).getChecklistState("u1"))
        assertNull(UserApiService(notFound.client, BASE).getOnboardingPreferences("u1"))
        assertEquals(
            listOf("/api/users/u1/onboarding-checklist", "/api/users/u1/onboarding-preferences"),
            notFound.sent.map { it.url.encodedPath },
        )

        val forbidden = assertFailsWith<AppError.ClientError> {
            OnboardingChecklistApiService(MockApi.json("{}", HttpStatusCode.Forbidden).client, BASE).getChecklistState("u1")
        }
        assertEquals(403, forbidden.statusCode)
    }

    @Test
    fun checklistItemsAreCompletedByPathAndTheStateIsRead() = runTest {
        val mock = MockApi.json("""{"rewardGranted":true,"milestones":[{"id":"set_daily_goal","title":"Set a daily goal","completed":true,"xpAwarded":10}]}""")

        val state = OnboardingChecklistApiService(mock.client, BASE).completeChecklistItem(userId = "u1", itemId = "set_daily_goal")

        assertEquals(listOf(true), state.milestones.map { it.completed })
        assertEquals("POST /api/users/u1/onboarding-checklist/items/set_daily_goal/complete", mock.sent.single().let { "${it.method.value} ${it.url.encodedPath}" })
    }

    @Test
    fun versionAndPlatformAreAskedAndRecommendationsRead() = runTest {
        val version = MockApi.json("""{"updateRequired":"SOFT","releaseNotes":"Gerlyver nowydh"}""")
        val response = VersionCheckApiService(version.client, BASE).checkVersion(platform = "desktop", version = "1.3.0")
        assertEquals(UpdateRequirement.SOFT, response.updateRequired)
        assertEquals("desktop", version.sent.single().url.parameters["platform"])
        assertEquals("1.3.0", version.sent.single().url.parameters["version"])

        val recommendations = MockApi.json("""{"recommendations":[{"id":"start-tylleryow","type":"COURSE","targetId":"tylleryow","title":"Start Places"}]}""")
        val items = RecommendationApiService(recommendations.client, BASE).fetchRecommendations().recommendations
        assertEquals(listOf(RecommendationType.COURSE to "tylleryow"), items.map { it.type to it.targetId })
    }

    @Test
    fun notificationsAreMarkedAndDeletedByTheirOwnRequests() = runTest {
        val mock = MockApi { respond("", HttpStatusCode.NoContent) }
        val service = InAppNotificationApiService(mock.client, BASE)

        service.markAsRead("n1")
        service.markAllAsRead()
        service.deleteNotification("n1")

        assertEquals(
            listOf(HttpMethod.Post to "/api/notifications/n1/read", HttpMethod.Post to "/api/notifications/read-all", HttpMethod.Delete to "/api/notifications/n1"),
            mock.sent.map { it.method to it.url.encodedPath },
        )
    }
}
