/*
 * Exercises the course, lesson, item and catalogue view models against two mock servers. The first
 * answers by path from a mutable routes map and returns a 404 JSON error for anything missing. The
 * second serves the catalogue but holds back the active-courses reply until the test releases it.
 * Each test waits on a state flow for a settled value before asserting.
 */
package com.belnenia.kwysva.detail

import com.belnenia.kwysva.browse.CourseBrowseViewModel
import com.belnenia.kwysva.network.ActiveCoursesApiService
import com.belnenia.kwysva.network.CourseDetailApiService
import com.belnenia.kwysva.network.MockApi
import com.belnenia.kwysva.services.DictionaryApiService
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import network.CourseBrowseApiService

/** The catalogue, course, lesson and item detail. */
@OptIn(ExperimentalCoroutinesApi::class)
class CourseContentViewModelsTest {
    private val routes = mutableMapOf<String, String>()
    /**
     * Keyed by encoded path only, so method and query are ignored. Clearing routes makes every
     * call fail with 404.
     */
    private val api = MockApi { request ->
        val json = headersOf(HttpHeaders.ContentType, "application/json")
        routes[request.url.encodedPath]?.let { respond(it, HttpStatusCode.OK, json) }
            ?: respond("""{"error":"NotFound"}""", HttpStatusCode.NotFound, json)
    }
    /**
     * One service on the path-keyed mock is shared by the course, lesson and item view models.
     */
    private val service = CourseDetailApiService(api.client, MockApi.BASE)

    // Both loads filter the loaded courses; the active ones come after, one at a time as on the UI thread.
    private val coursesLoaded = CompletableDeferred<Unit>()
    /**
     * Every path except active-courses gets the same two courses: a created at 1, and b created at
     * 2 with progress 0.4. The active-courses reply suspends on coursesLoaded, so the test decides
     * when it lands.
     */
    private val catalogue = MockApi { request ->
        val body = if (request.url.encodedPath == "/api/browse/active-courses") coursesLoaded.await().let { """{"data":[]}""" } else """{"data":[
            {"id":"a","name":"Ki ha kath","creator":{"id":"u1","name":"J"},"createdAt":1},
            {"id":"b","name":"Dydh da","creator":{"id":"u2","name":"P"},"userProgress":0.4,"createdAt":2}]}"""
        respond(body, HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json"))
    }

    // Main stays set: requests still in flight resume there.
    @BeforeTest
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @Test
    fun courseKeepsLessonsOnAFailedRefreshAndALessonListsItems() = runTest {
        // The course reply carries the lessons and the streak of 3. The first-incomplete route
        // supplies lesson id l1.
        routes["/api/courses/c1"] = """{"course":{"id":"c1","name":"Kernewek"},"lessons":[{"id":"l1","name":"Dydh da"}],"overallProgress":0.5,"courseStreak":3}"""
        routes["/api/courses/c1/first-incomplete-lesson"] = """{"lessonId":"l1"}"""
        val vm = CourseDetailViewModel("c1", apiService = service)
        val loaded = vm.uiState.first { !it.isLoading }
        assertEquals(listOf("l1"), loaded.lessons.map { it.id })
        assertEquals("l1" to 3, loaded.firstIncompleteLessonId to loaded.courseStreak)

        // With no routes every request returns 404, so the refresh must fail. The check below
        // expects the course loaded earlier to stay alongside the error.
        routes.clear()
        vm.refresh()
        val failed = vm.uiState.first { it.error != null && !it.isLoading }
        assertEquals("Kernewek", failed.course?.name)

        routes["/api/courses/c1/lessons/l1"] = """{"lesson":{"id":"l1","name":"Dydh da","courseId":"c1"},"items":[{"id":"i1","cornish":"kath","english":"cat"}],"isCompleted":true}"""
        // A separate view model on the same service, fetching the lesson route added just above.
        val lesson = LessonDetailViewModel("c1", "l1", service).uiState.first { !it.isLoading }
        assertEquals(listOf("kath") to true, lesson.items.map { it.cornish } to lesson.isCompleted)
    }

    @Test
    fun aWordWithoutEntriesFallsBackToThePhraseLookup() = runTest {
        routes["/api/items/i1"] = """{"item":{"id":"i1","cornishText":"Dydh da","englishText":"Good day"}}"""
        routes["/api/dictionary/entries"] = "[]"
        routes["/api/dictionary/lookup"] = """{"source":"pyyeth","pyYethResult":{"englishTerm":"good"}}"""
        // The entries route returns an empty list, so the only translation available is the one in
        // the lookup route's pyYethResult.
        val vm = ItemDetailViewModel("i1", service, dictionaryApiService = DictionaryApiService(api.client, MockApi.BASE))
        vm.uiState.first { it.item != null }
        // The selected key combines the first argument with the index, so Dydh da and 1 give Dydh
        // da:1.
        vm.onWordClicked("Dydh da", "da", listOf("e9"), 1)
        val state = vm.uiState.first { it.dropdownTranslations.isNotEmpty() }
        assertEquals("Dydh da:1" to listOf("good"), state.selectedWordKey to state.dropdownTranslations)
    }

    @Test
    fun filtersNarrowTheLoadedCoursesAndNewestAsksTheServer() = runTest {
        val vm = CourseBrowseViewModel(
            courseBrowseApiService = CourseBrowseApiService(catalogue.client, MockApi.BASE),
            activeCoursesApiService = ActiveCoursesApiService(catalogue.client, MockApi.BASE),
        )
        // Waits for the course list, then releases the active-courses reply, so the two loads
        // finish one after the other.
        vm.loading.first { !it }
        coursesLoaded.complete(Unit)
        vm.activeCoursesLoading.first { !it }
        // The featured course is a, while the default list puts b before a, although the server
        // sent a first.
        assertEquals("a", vm.featuredCourse.value?.id)
        assertEquals(listOf("b", "a"), vm.courses.value.map { it.id })

        // The search matches regardless of case: KATH keeps only course a, whose name contains
        // kath.
        vm.onSearchChange("KATH")
        assertEquals(listOf("a"), vm.courses.value.map { it.id })
        vm.onSearchChange("")
        vm.filterByCreator("u2")
        assertEquals(listOf("b"), vm.courses.value.map { it.id })
        vm.filterByCreator(null)
        // Choosing newest sends a new request with sort=newest. The mock returns the same list, so
        // the result follows the server's order of a then b.
        vm.setSortOrder("newest")
        vm.loading.first { !it }
        assertEquals(true, catalogue.sent.any { it.url.parameters["sort"] == "newest" })
        assertEquals(listOf("a", "b"), vm.courses.value.map { it.id })
    }
}
