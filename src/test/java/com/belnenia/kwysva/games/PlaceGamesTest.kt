/*
 * Plays one-question sessions of the two map games through their view models. gameApi serves a
 * canned /session reply, and the games and achievements services are built from it. Each test
 * loads the session, answers, moves past the feedback and reads questionsCorrect from the final
 * result.
 */
package com.belnenia.kwysva.games

import com.belnenia.kwysva.presentation.achievements
import com.belnenia.kwysva.presentation.gameApi
import com.belnenia.kwysva.presentation.games
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain

/** The map games through their view models. */
@OptIn(ExperimentalCoroutinesApi::class)
class PlaceGamesTest {
    @BeforeTest
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @Test
    fun aFarTapIsWrongAndKeepsThePromptUntilContinue() = runTest {
        // The target is at 50.26, -5.05 with a 20 km radius. The tap at 50.12, -5.53 is about 38
        // km away, so it falls outside.
        val api = gameApi("/session" to """{"sessionId":"l","difficulty":"EASY","questions":[{"questionId":"t","cornishName":"Truru","englishName":"Truro","correctLat":50.26,"correctLng":-5.05,"acceptanceRadiusKm":20}]}""")
        val vm = LocatePlaceViewModel(apiService = api.games(), achievementApiService = api.achievements())
        vm.loadSession()
        vm.uiState.first { it.session != null }
        vm.onMapTap(50.12, -5.53)
        // After a wrong tap the game waits for continue and keeps showing the same question.
        assertEquals(true to "Truru", vm.uiState.first { it.lastAnswerFeedback != null }.let { it.isAwaitingContinue to it.promptQuestion?.cornishName })
        vm.continueAfterWrongAnswer()
        assertEquals(0, vm.uiState.first { it.gameResult != null }.questionsCorrect)
    }

    @Test
    fun namingAPlaceAmongOptionsIgnoresCase() = runTest {
        // The correct name is Truru, but option 1 is the lower-case truru. Choosing it still
        // scores, so the comparison ignores case.
        val api = gameApi("/session" to """{"sessionId":"n","difficulty":"EASY","questions":[{"questionId":"t","lat":50.2,"lng":-5.0,"correctCornishName":"Truru","englishName":"Truro","options":["Aberfala","truru"],"scoreMaxKm":30}]}""")
        val vm = NamePlaceViewModel(apiService = api.games(), achievementApiService = api.achievements())
        vm.loadSession()
        vm.uiState.first { it.isInitialized }
        vm.selectAnswer(1)
        vm.uiState.first { it.showFeedback }
        vm.advanceToNextQuestion()
        assertEquals(1, vm.uiState.first { it.gameResult != null }.questionsCorrect)
    }
}
