package network

import com.belnenia.kwysva.model.LeaderboardPeriod
import com.belnenia.kwysva.model.LeaderboardScope
import com.belnenia.kwysva.network.MockApi
import com.belnenia.kwysva.network.MockApi.Companion.BASE
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.test.runTest

class LeaderboardApiServiceTest {

    @Test
    fun scopeAndPeriodGoInTheQuery() = runTest {
        val mock = MockApi.json("""{"entries":[{"userId":"u1","displayName":"Kerensa","xp":76,"rank":1}],"rivalryVisibility":false}""")

        val board = LeaderboardApiService(mock.client, BASE).getLeaderboard(LeaderboardScope.FRIENDS, LeaderboardPeriod.WEEKLY)

        assertEquals(listOf(76), board.entries.map { it.xp })
        val url = mock.sent.single().url
        assertEquals("/api/leaderboard", url.encodedPath)
        assertEquals("FRIENDS", url.parameters["scope"])
        assertEquals("WEEKLY", url.parameters["period"])
    }
}
