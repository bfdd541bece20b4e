/*
 * Checks NotificationInboxViewModel's tap handling and the reminder rule. The view model loads the
 * inbox through InAppNotificationApiService once it is created. Tapping a challenge notification
 * fetches that challenge through GlobalChallengeApiService, emits a navigation event and lowers
 * the unread count. setUp signs in a user whose id matches the challenge's challengedId.
 */
package com.belnenia.kwysva.notifications

import com.belnenia.kwysva.firebase.Firebase
import com.belnenia.kwysva.firebase.FirebaseUser
import com.belnenia.kwysva.firebase.currentUser
import com.belnenia.kwysva.network.GlobalChallengeApiService
import com.belnenia.kwysva.network.InAppNotificationApiService
import com.belnenia.kwysva.network.MockApi
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain

/** Where a tapped challenge leads, and when the daily reminder is offered. */
@OptIn(ExperimentalCoroutinesApi::class)
class NotificationInboxViewModelTest {
    /**
     * The notification's payload names HANGMAN while the fetched challenge says WORD_SCRAMBLE, so
     * the event's game type shows which source is used.
     */
    private val api = MockApi { request ->
        val body = when (request.url.encodedPath) {
            "/api/notifications" -> """{"unreadCount":1,"notifications":[
                {"id":"n1","userId":"me","notificationType":"CHALLENGE_RECEIVED","title":"t","body":"b","actionType":"NAVIGATE_CHALLENGE_GAME",
                 "actionPayload":"{\"challengeId\":\"g1\",\"gameType\":\"HANGMAN\"}"}]}"""
            "/api/global-challenges/g1" -> """{"id":"g1","challengerId":"u2","challengedId":"me","gameType":"WORD_SCRAMBLE","status":"ACTIVE","challengerScore":700}"""
            else -> "{}"
        }
        respond(body, HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json"))
    }
    private fun viewModel() = NotificationInboxViewModel(
        InAppNotificationApiService(api.client, MockApi.BASE),
        GlobalChallengeApiService(api.client, MockApi.BASE),
    )

    @BeforeTest
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        // tearDown clears this user so later tests start signed out.
        Firebase().currentUser = FirebaseUser("me@example.org", "t", "me")
    }

    @AfterTest
    fun tearDown() {
        Firebase().currentUser = null
        Dispatchers.resetMain()
    }

    @Test
    fun aTappedChallengeWithTheUsersTurnStillOpenLeadsToItsGame() = runTest {
        val vm = viewModel()
        // Waits for the initial load before tapping.
        val notification = vm.uiState.first { it.notifications.isNotEmpty() }.notifications.first()
        // Collection starts before the tap so an event emitted at once is not missed; the
        // unconfined dispatcher on the test scheduler runs it straight to its suspension point.
        val event = async(UnconfinedTestDispatcher(testScheduler)) { vm.navEvents.first() }
        vm.onNotificationTapped(notification)
        // The game type comes from the fetched challenge, not the payload.
        assertEquals(NotificationNavEvent.NavigateToChallengeGame("g1", "WORD_SCRAMBLE"), event.await())
        vm.uiState.first { it.unreadCount == 0 } // the read mark lands before Main is reset
    }

    @Test
    fun theReminderIsOfferedOnceAndOnlyWhileThePermissionIsUndecided() {
        // The reminder is offered only while permission is undecided and it has not been offered
        // yet; NOT_APPLICABLE never gets it.
        assertEquals(true, shouldOfferReminder(NotificationPermissionStatus.NOT_DETERMINED, alreadyOffered = false))
        assertEquals(false, shouldOfferReminder(NotificationPermissionStatus.NOT_DETERMINED, alreadyOffered = true))
        assertEquals(false, shouldOfferReminder(NotificationPermissionStatus.NOT_APPLICABLE, alreadyOffered = false))
    }
}
