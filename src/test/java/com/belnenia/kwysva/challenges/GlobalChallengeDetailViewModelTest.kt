/*
 * Runs GlobalChallengeDetailViewModel against a mock API whose GET answer reflects a status field
 * that the accept call changes. Each test waits on the state flow for the condition it needs
 * rather than sleeping. The first test accepts a pending challenge and expects the reload to open
 * a turn. The second sends a rematch that the server forbids.
 */
package com.belnenia.kwysva.challenges

import com.belnenia.kwysva.network.GlobalChallengeApiService
import com.belnenia.kwysva.network.MockApi
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain

/** Answering a friend's challenge, whose turn it is, and a refused rematch. */
@OptIn(ExperimentalCoroutinesApi::class)
class GlobalChallengeDetailViewModelTest {
    /**
     * This value is inserted into every GET response. The accept handler flips it to ACTIVE, so
     * the reload that follows accept sees the new status.
     */
    private var status = "PENDING"
    private val api = MockApi { request ->
        when {
            request.url.encodedPath.endsWith("/accept") -> respond("{}", HttpStatusCode.OK).also { status = "ACTIVE" }
            // Any other POST, which is the rematch here, gets 403 with a JSON error body.
            request.method == HttpMethod.Post -> respond("""{"error":"not friends"}""", HttpStatusCode.Forbidden, headersOf(HttpHeaders.ContentType, "application/json"))
            else -> respond(
                """{"id":"g1","challengerId":"u2","challengedId":"me","gameType":"HANGMAN","difficulty":"HARD","status":"$status","winnerId":null}""",
                HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json"),
            )
        }
    }

    @BeforeTest
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @AfterTest
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun acceptingReloadsTheChallengeAndOpensTheTurn() = runTest {
        val vm = GlobalChallengeDetailViewModel("g1", "me", GlobalChallengeApiService(api.client, MockApi.BASE))
        // Suspends until the first load has filled in the challenge.
        val pending = vm.state.first { it.challenge != null }.challenge!!
        // "me" is the challengedId, so an answer is awaited from me and no turn is open before
        // accepting.
        assertEquals(true to false, pending.awaitsAnswerFrom("me") to pending.hasUnplayedTurn("me"))
        vm.accept()
        // Waits for both conditions, the reloaded ACTIVE status and isAccepting cleared, so the
        // assertion never sees a half-finished accept.
        val active = vm.state.first { it.challenge?.status == "ACTIVE" && !it.isAccepting }.challenge!!
        assertEquals(true, active.hasUnplayedTurn("me"))
    }

    @Test
    fun aForbiddenRematchShowsTheRefusal() = runTest {
        status = "COMPLETED"
        val vm = GlobalChallengeDetailViewModel("g1", "me", GlobalChallengeApiService(api.client, MockApi.BASE))
        vm.state.first { it.challenge != null }
        // The text given to rematch is what the state shows once the server refuses.
        vm.rematch("friends only") {}
        assertEquals("friends only", vm.state.first { it.rematchMessage != null }.rematchMessage)
        val body = MockApi.bodyOf(api.sent.last()).toString()
        // The rematch body repeats the opponent u2, the game type and the difficulty from the
        // loaded challenge.
        assertEquals(true, "\"u2\"" in body && "HANGMAN" in body && "HARD" in body)
    }
}
