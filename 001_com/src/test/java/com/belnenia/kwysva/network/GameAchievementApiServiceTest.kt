package com.belnenia.kwysva.network

import com.belnenia.kwysva.network.MockApi.Companion.BASE
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.test.runTest
import model.game.GameAchievementType

class GameAchievementApiServiceTest {

    @Test
    fun uncelebratedAchievementsAreRead() = runTest {
        val mock = MockApi.json(
            """{"achievements":[{"id":"a1","achievementType":"VERB_MASTER","name":"Verb Master","description":"5 perfect verb games",""" +
                """"iconEmoji":"🏆","progress":5,"target":5,"unlockedAt":"2025-01-01T00:00:00Z"}]}"""
        )

        val achievements = GameAchievementApiService(mock.client, BASE).getUncelebratedAchievements().achievements

        assertEquals(listOf(GameAchievementType.VERB_MASTER), achievements.map { it.achievementType })
        assertEquals("GET /api/achievements/uncelebrated", mock.sent.single().let { "${it.method.value} ${it.url.encodedPath}" })
    }
}
