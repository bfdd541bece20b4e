/*
 * Checks that the leaderboard view model builds its tabs and loads the right board for each one.
 * It always starts with Global and Friends, then adds one tab for each enrolled class that is
 * neither archived nor has its leaderboard turned off. The view model makes its requests through
 * the shared client that setUp installs, so every call it makes reaches the stub in api. A
 * separate check covers whether a challenge is allowed for a given tab type and friend status.
 */
package com.belnenia.kwysva.leaderboard

import com.belnenia.kwysva.challenges.canChallengeFromLeaderboard
import com.belnenia.kwysva.friends.useSharedClient
import com.belnenia.kwysva.model.FriendStatus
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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain

/** The leaderboard's tabs (Global, Friends, each open class with a leaderboard) and what each loads. */
@OptIn(ExperimentalCoroutinesApi::class)
class LeaderboardViewModelTest {
    /**
     * The stub answers by path. Of the three enrolled classes, only c1 has neither
     * leaderboardEnabled false nor isArchived true. c1's board has a single entry. Every other
     * path gets one entry whose xp is 5 when scope is FRIENDS and 9 otherwise, so the xp shows
     * which scope was asked for.
     */
    private val api = MockApi { request ->
        val body = when (request.url.encodedPath) {
            "/api/classes/enrolled" -> """[{"id":"c1","name":"A"},{"id":"c2","name":"B","leaderboardEnabled":false},{"id":"c3","name":"C","isArchived":true}]"""
            "/api/classes/c1/leaderboard" -> """{"entries":[{"userId":"u1","displayName":"Tamsin","rank":1}]}"""
            else -> """{"entries":[{"userId":"u2","displayName":"Peder","rank":1,"xp":${if (request.url.parameters["scope"] == "FRIENDS") 5 else 9}}]}"""
        }
        respond(body, HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json"))
    }

    @BeforeTest
    fun setUp() {
        // An unconfined Main dispatcher runs the view model's launched work straight away, inside
        // the test.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        // Points the view model's network calls at the stub; tearDown clears it again so the stub
        // does not outlive this class.
        useSharedClient(api.client)
    }

    @AfterTest
    fun tearDown() {
        useSharedClient(null)
        Dispatchers.resetMain()
    }

    @Test
    fun onlyOpenClassesWithALeaderboardGetATabAndEachTabLoadsItsOwnBoard() = runTest {
        val vm = LeaderboardViewModel()
        vm.isLoading.first { !it }
        // Waits for more than two tabs because the class tabs come from a separate request after
        // the two fixed tabs.
        val tabs = vm.tabs.first { it.size > 2 }
        assertEquals(listOf(LeaderboardTabType.GLOBAL, LeaderboardTabType.FRIENDS, LeaderboardTabType.CLASS), tabs.map { it.type })
        assertEquals("c1", tabs[2].classId)
        // Index 2 is the tab for class c1, the only one that qualified.
        vm.selectTabByIndex(2)
        vm.isLoading.first { !it }
        assertEquals("Tamsin", vm.leaderboardResponse.value!!.entries.single().displayName)
        vm.selectTabByIndex(1)
        vm.isLoading.first { !it }
        // Getting 5 rather than 9 shows that the Friends tab asked with scope FRIENDS.
        assertEquals(5, vm.leaderboardResponse.value!!.entries.single().xp)
    }

    @Test
    fun challengesAreOfferedToFriendsAndOnTheFriendsAndClassBoardsOnly() {
        // By these asserts, an accepted friend can be challenged even from Global, a pending one
        // cannot, and a class board allows it with no friend status.
        assertEquals(true, canChallengeFromLeaderboard(LeaderboardTabType.GLOBAL, FriendStatus.ACCEPTED))
        assertEquals(false, canChallengeFromLeaderboard(LeaderboardTabType.GLOBAL, FriendStatus.PENDING))
        assertEquals(true, canChallengeFromLeaderboard(LeaderboardTabType.CLASS, null))
    }
}
