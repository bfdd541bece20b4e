/*
 * Checks that the onboarding view model fills its course list from the browse endpoint and that
 * finishing the wizard sends a start request for the picked course. A mock backend returns one
 * course from the browse path and answers every other path with a status the test chooses. A
 * success status lets the hand-over callback run, while Unauthorized must instead leave the wizard
 * on step 5 with a session-expired error. Main is swapped for an unconfined test dispatcher before
 * each test and reset after it, so view-model launches run eagerly inside runTest.
 */
package com.belnenia.kwysva.onboarding

import com.belnenia.kwysva.network.ActiveCoursesApiService
import com.belnenia.kwysva.network.MockApi
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import network.CourseBrowseApiService
import unnamed.UserProfile

/** The onboarding wizard offers the published courses and, at its end, starts the one picked. */
@OptIn(ExperimentalCoroutinesApi::class)
class OnboardingViewModelTest {
    /**
     * Unconfined Main makes coroutines launched on Main start at once, so a state change is
     * already visible by the time the call that caused it returns.
     */
    @BeforeTest
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @AfterTest
    fun tearDown() = Dispatchers.resetMain()

    /** The backend: one published course; starting a course answers [startStatus]. */
    private fun backend(startStatus: HttpStatusCode) = MockApi { request ->
        when (request.url.encodedPath) {
            "/api/browse/courses" -> respond(
                """{"data":[{"id":"kw-1","name":"Dallethyans"}]}""",
                HttpStatusCode.OK,
                headersOf(HttpHeaders.ContentType, "application/json"),
            )
            else -> respond("""{"error":"-"}""", startStatus, headersOf(HttpHeaders.ContentType, "application/json"))
        }
    }

    private fun wizard(api: MockApi) = OnboardingViewModel(
        UserProfile(id = "u1"),
        CourseBrowseApiService(api.client, MockApi.BASE),
        ActiveCoursesApiService(api.client, MockApi.BASE),
    )

    /** Goes from the welcome step to the last one, picking [courseId] on the way. */
    private fun OnboardingViewModel.walkToTheEnd(courseId: String) {
        setMotivation("heritage")
        setDailyGoal(10)
        // Together with the nextStep after selectCourse, these make four advances, which the tests
        // expect to land on step 5; the next nextStep is the one that finishes.
        repeat(3) { nextStep {} }
        selectCourse(courseId)
        nextStep {}
    }

    @Test
    fun finishingStartsThePickedCourseAndThenHandsOver() = runTest {
        val api = backend(HttpStatusCode.OK)
        val vm = wizard(api)
        // first suspends until the browse response has filled the list, so walking the wizard
        // never races the course load.
        assertEquals(listOf("kw-1"), vm.uiState.first { it.courses.isNotEmpty() }.courses.map { it.id })

        vm.walkToTheEnd("kw-1")
        assertEquals(5, vm.uiState.value.currentStep)
        // The hand-over callback runs only after the start call answers, so the test awaits it
        // instead of checking a flag; it hangs if the callback is never called.
        val handedOver = CompletableDeferred<Unit>()
        vm.nextStep { handedOver.complete(Unit) }
        handedOver.await()

        // The start request must be the last one sent, and its JSON body must carry the picked id
        // under courseId.
        val start = api.sent.last()
        assertEquals("/learning-session/start", start.url.encodedPath)
        assertEquals("kw-1", MockApi.bodyOf(start).jsonObject["courseId"]?.jsonPrimitive?.content)
    }

    @Test
    fun anExpiredSessionAtTheEndKeepsTheWizardOpenWithThatError() = runTest {
        val vm = wizard(backend(HttpStatusCode.Unauthorized))
        vm.uiState.first { it.courses.isNotEmpty() }
        vm.walkToTheEnd("kw-1")

        var handedOver = false
        vm.nextStep { handedOver = true }

        // With a 401 on start, the error has to map to SESSION_EXPIRED, the callback must stay
        // uncalled and the step must stay 5.
        assertEquals(OnboardingError.SESSION_EXPIRED, vm.uiState.first { it.error != null }.error)
        assertEquals(false, handedOver)
        assertEquals(5, vm.uiState.value.currentStep)
    }
}
