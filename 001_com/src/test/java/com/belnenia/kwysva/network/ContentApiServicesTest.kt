package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.GrammarCategory
import com.belnenia.kwysva.model.GrammarExerciseSubmitRequest
import com.belnenia.kwysva.network.MockApi.Companion.BASE
import com.belnenia.kwysva.network.MockApi.Companion.bodyOf
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.json.Json

/** CourseDetailApiService, GrammarApiService and ResourcesApiService (over the factory's GET retry). */
class ContentApiServicesTest {

    @Test
    fun courseDetailSendsTheLanguageAndTheFirstIncompleteLessonMayBeNone() = runTest {
        val mock = MockApi { request ->
            val body = if (request.url.encodedPath.endsWith("/first-incomplete-lesson")) """{"lessonId":null}"""
            else """{"course":{"id":"kernewek-kensa","name":"Kernewek Kensa"},"lessons":[{"id":"dynnergh","name":"Dynnergh"}],"overallProgress":0.4,"courseStreak":3}"""
            respond(body, HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json"))
        }
        val service = CourseDetailApiService(mock.client, BASE)

        val detail = service.getCourseDetail("kernewek-kensa", "kw")
        val firstIncomplete = service.getFirstIncompleteLessonId("kernewek-kensa", "kw")

        assertEquals(listOf("dynnergh"), detail.lessons.map { it.id })
        assertEquals(0.4, detail.overallProgress)
        assertNull(firstIncomplete)
        val (course, lesson) = mock.sent
        assertEquals("/api/courses/kernewek-kensa", course.url.encodedPath)
        assertEquals("kw", course.headers["Accept-Language"])
        assertEquals("/api/courses/kernewek-kensa/first-incomplete-lesson", lesson.url.encodedPath)
    }

    @Test
    fun grammarRulesLeaveOutUnsetFiltersAndAnswersGoToTheirExercise() = runTest {
        val mock = MockApi { request ->
            val body = if (request.method == HttpMethod.Post) """{"correct":true}""" else """{"rules":[],"total":0}"""
            respond(body, HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json"))
        }
        val service = GrammarApiService(mock.client, BASE)

        service.getGrammarRules(category = GrammarCategory.MUTATIONS, difficulty = null, page = 1, size = 10)
        val result = service.submitExerciseAnswer(GrammarExerciseSubmitRequest("tm-1", "treylyans-medhel", "gath"))

        assertTrue(result.correct)
        val (rules, answer) = mock.sent
        assertEquals("MUTATIONS", rules.url.parameters["category"])
        assertFalse("difficulty" in rules.url.parameters.names())
        assertEquals("1", rules.url.parameters["page"])
        assertEquals("/api/grammar/exercises/tm-1/answer", answer.url.encodedPath)
        assertEquals(Json.parseToJsonElement("""{"exerciseId":"tm-1","ruleId":"treylyans-medhel","answer":"gath"}"""), bodyOf(answer))
    }

    @Test
    fun aBadGatewayIsRetriedAndTheRetrysResourcesRead() = runTest {
        var badGateways = 1
        val mock = MockApi {
            assertEquals("/api/resources", it.url.encodedPath)
            val status = if (badGateways-- > 0) HttpStatusCode.BadGateway else HttpStatusCode.OK
            respond("""{"sections":[{"id":"gerlyvrow","title":"Dictionaries"}]}""", status, headersOf(HttpHeaders.ContentType, "application/json"))
        }

        val sections = ResourcesApiService(mock.client, BASE).getPublishedResources().sections

        assertEquals(listOf("gerlyvrow"), sections.map { it.id })
        assertEquals(2, mock.sent.size)
    }
}
