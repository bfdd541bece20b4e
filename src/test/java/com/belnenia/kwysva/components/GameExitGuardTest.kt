/*
 * Checks the exit request function that gameExitGuard returns. While the guard is enabled, a
 * request pauses the game and shows a dialog: cancel resumes and confirm exits. Once it is
 * disabled, a request exits at once. The counters accumulate over the three phases, so each
 * assertion depends on the steps before it.
 */
package com.belnenia.kwysva.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import kotlin.test.Test
import kotlin.test.assertEquals
import resources.stringResourcesEn

@OptIn(ExperimentalTestApi::class)
class GameExitGuardTest {
    @Test
    fun unfinishedGamesAskBeforeLeavingFinishedOnesLeaveAtOnce() = runComposeUiTest {
        val strings = stringResourcesEn()
        var exits = 0
        var pauses = 0
        var resumes = 0
        // Held in Compose state so that setting it later recomposes and hands the new enabled
        // value to the guard.
        var inProgress by mutableStateOf(true)
        lateinit var requestExit: () -> Unit
        setContent {
            requestExit = gameExitGuard(
                enabled = inProgress,
                onExit = { exits++ },
                onPause = { pauses++ },
                onResume = { resumes++ },
            )
        }

        runOnIdle { requestExit() }
        onNodeWithText(strings.exitGameCancel).performClick()
        waitForIdle()
        // One pause from the request and one resume from cancel, with no exit.
        assertEquals(Triple(0, 1, 1), Triple(exits, pauses, resumes))

        runOnIdle { requestExit() }
        onNodeWithText(strings.exitGameConfirm).performClick()
        waitForIdle()
        assertEquals(1, exits)

        inProgress = false
        waitForIdle()
        runOnIdle { requestExit() }
        assertEquals(2, exits)
        // Pauses stays at 2, from the two guarded requests, which shows the disabled path exits
        // without pausing.
        assertEquals(2, pauses)
    }
}
