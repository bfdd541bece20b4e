/*
 * Drives assignment crediting through a real NavHost so that each credit is tied to a genuine
 * NavBackStackEntry id. The first test reports a won game through submitGuessTheWordResult into an
 * AssignmentSubmissionCoordinator. Its ClassApiService talks to a stub that fails until a flag
 * flips. The test checks that the failure names the entry, that retry resends, and that a repeat
 * report from the same entry sends nothing. The second test renders CourseCompleteScreen, credits
 * the lesson assignment when the entry first composes, then taps next lesson and checks the route
 * it opens.
 */
package com.belnenia.kwysva.navigation

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.runComposeUiTest
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import com.belnenia.kwysva.network.ClassApiService
import com.belnenia.kwysva.network.MockApi
import com.belnenia.kwysva.network.MockApi.Companion.BASE
import com.belnenia.kwysva.network.MockApi.Companion.bodyOf
import com.belnenia.kwysva.presentation.GuessTheWordUiState
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpStatusCode
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import model.game.GuessTheWordResultResponse
import resources.GisKwysva
import resources.stringResourcesEn

/**
 * A finished lesson shows its score tier, credits a lesson assignment and continues to the next lesson.
 * A finished assigned mini game is credited to its assignment item through the
 * coordinator KwysvaViewModel holds (submit → completeMiniGame → ClassApiService), once per
 * back-stack entry, and a failed credit can be sent again.
 */
@OptIn(ExperimentalTestApi::class)
class AssignedGameCompletionTest {

    @Test
    fun aWonGameIsCreditedOnceAndAFailedCreditIsRetried() = runComposeUiTest {
        // The stub reads down on every request, so flipping it changes the answer the retry gets
        // without needing a new stub.
        var down = true
        val api = MockApi { if (down) respond("", HttpStatusCode.ServiceUnavailable) else respond("", HttpStatusCode.OK) }
        // Submissions run on Dispatchers.Default, off the test thread, which is why the test polls
        // with waitUntil instead of awaiting.
        val submissions = AssignmentSubmissionCoordinator(CoroutineScope(Dispatchers.Default)) { ClassApiService(api.client, BASE) }
        // The assignment and item ids given here reappear in the submission path checked at the
        // end.
        val route = AssignmentGameRoute("ober-chi", "ober-chi-2", "GUESS_THE_WORD")
        var entry: NavBackStackEntry? = null
        setContent {
            NavHost(rememberNavController(), startDestination = route) {
                // Captures the entry so its id can serve as the attempt's identity.
                composable<AssignmentGameRoute> { entry = it }
            }
        }
        waitUntil { entry != null }
        val won = mutableStateOf(GuessTheWordUiState(isWon = true, resultResponse = GuessTheWordResultResponse(xpAwarded = 30, newWinStreak = 1)))

        submitGuessTheWordResult(won, submissions, entry!!, route)
        // A 503 is recorded as a failure on the coordinator rather than thrown to the caller.
        waitUntil(timeoutMillis = 10_000) { submissions.failure != null }
        // The failure is keyed by the back-stack entry id, the same key that stops repeat sends.
        assertEquals(entry!!.id, submissions.failure!!.attemptId)

        down = false
        submissions.failure!!.retry()
        // Two requests means the failed one plus the retry, and the failure clears once the retry
        // succeeds.
        waitUntil(timeoutMillis = 10_000) { api.sent.size == 2 && submissions.failure == null }
        // The same entry reporting again (a recomposition) sends nothing new.
        submitGuessTheWordResult(won, submissions, entry!!, route)
        // Nothing can be awaited for a request that should never come, so a fixed pause gives a
        // stray third send time to arrive.
        Thread.sleep(300)
        assertEquals(2, api.sent.size)

        val last = api.sent.last()
        assertEquals("/api/assignments/ober-chi/items/ober-chi-2/submission", last.url.encodedPath)
        // A won game is sent as a completed score of 100, carrying the 30 xp from its result.
        assertEquals("""{"status":"COMPLETED","score":100,"xpEarned":30}""", runBlocking { bodyOf(last) }.toString())
        assertNull(submissions.failure)
    }

    @Test
    fun aFinishedLessonShowsItsTierIsCreditedAndContinuesToTheNextLesson() = runComposeUiTest {
        val api = MockApi { respond("", HttpStatusCode.OK) }
        val submissions = AssignmentSubmissionCoordinator(CoroutineScope(Dispatchers.Default)) { ClassApiService(api.client, BASE) }
        // The three assignment fields mark this as a lesson assignment to credit, and nextLessonId
        // is where the next-lesson button should lead.
        val route = CourseCompleteRoute("kernewek", 7, 9, lessonCompleted = true, nextLessonId = "l2",
            assignmentId = "a1", assignmentItemId = "i1", assignmentItemType = "LESSON")
        var opened: LearningSessionRoute? = null
        setContent {
            GisKwysva {
                val navController = rememberNavController()
                NavHost(navController, startDestination = route) {
                    composable<CourseCompleteRoute> { entry -> // as KwysvaNavHost joins it
                        LaunchedEffect(entry.id) { submitCourseCompletion(entry.toRoute(), submissions, entry) }
                        CourseCompleteScreen(entry.toRoute(), navController, emptyList())
                    }
                    // Records the route the next-lesson tap opens.
                    composable<LearningSessionRoute> { opened = it.toRoute() }
                }
            }
        }
        val strings = stringResourcesEn()
        // Waits for the tier text so the screen has rendered before the click.
        waitUntil(timeoutMillis = 5_000) { onAllNodesWithText(strings.gameCompleteGreatJob).fetchSemanticsNodes().isNotEmpty() }
        // Sent on the UI thread: navigating moves back-stack lifecycles, which performClick would do off it.
        onNodeWithText(strings.nextLesson).performSemanticsAction(SemanticsActions.OnClick)
        // Waits on both conditions because navigation and the background submit finish
        // independently.
        waitUntil(timeoutMillis = 5_000) { opened != null && api.sent.isNotEmpty() }
        assertEquals(LearningSessionRoute("kernewek", "l2"), opened) // a lesson assignment does not ride along
        // single() shows the lesson was credited exactly once despite recomposition and navigating
        // away.
        assertEquals("""{"status":"COMPLETED","score":77,"xpEarned":70}""", runBlocking { bodyOf(api.sent.single()) }.toString())
    }
}
