package network

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.QuestionType
import com.belnenia.kwysva.model.SubmitAnswerRequest
import com.belnenia.kwysva.network.MockApi
import com.belnenia.kwysva.network.MockApi.Companion.BASE
import com.belnenia.kwysva.network.MockApi.Companion.bodyOf
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.json.Json

/** LearningSessionApiService, StreakApiService and CourseBrowseApiService. */
class LearningSessionAndStreakApiServiceTest {

    @Test
    fun theNextQuestionQueryCarriesTheSessionFlags() = runTest {
        val mock = MockApi.json(
            """{"question":{"learnableItemId":"kath","questionType":"MCQ_CORNISH_TO_ENGLISH","currentStageIndex":1,""" +
                """"stimulusType":"TEXT_CORNISH","answerFormat":"SINGLE_CHOICE_OPTION"},"sessionAnsweredCount":3,"lessonId":"bestes"}"""
        )

        val next = LearningSessionApiService(mock.client, BASE)
            .getNextQuestion(courseId = "kernewek-kensa", lessonId = null, skipAudioQuestions = true, practiceMode = false)

        assertEquals("kath", next.question?.learnableItemId)
        assertFalse(next.sessionComplete)
        val url = mock.sent.single().url
        assertEquals("/api/learning/courses/kernewek-kensa/next-question", url.encodedPath)
        assertFalse("lessonId" in url.parameters.names())
        assertEquals("true", url.parameters["skipAudioQuestions"])
        assertEquals("false", url.parameters["practiceMode"])
    }

    @Test
    fun aVocabReviewTheAssignmentDoesNotHaveIsNullButAServerFailureThrows() = runTest {
        val request = SubmitAnswerRequest("kath", QuestionType.TYPE_CORNISH_TO_ENGLISH, true, "cat")
        val missing = LearningSessionApiService(MockApi.json("""{"error":"Not Found"}""", HttpStatusCode.NotFound).client, BASE)
        assertNull(missing.getVocabReviewQuestion("a1"))
        assertNull(missing.submitVocabReviewAnswer("a1", request))

        assertFailsWith<AppError.ServerError> {
            LearningSessionApiService(MockApi.json("{}", HttpStatusCode.InternalServerError).client, BASE).submitVocabReviewAnswer("a1", request)
        }
    }

    @Test
    fun recordedActivityIsPostedAndNoContentMeansNoUpdate() = runTest {
        var status = HttpStatusCode.OK
        val mock = MockApi { respond(if (status == HttpStatusCode.OK) """{"currentXp":60,"targetXp":50}""" else "", status, headersOf(HttpHeaders.ContentType, "application/json")) }
        val service = StreakApiService(mock.client, BASE)

        assertEquals(60, service.recordActivity(xpEarned = 10, isNewItem = true)?.currentXp)
        status = HttpStatusCode.NoContent
        assertNull(service.recordActivity(xpEarned = 0, isNewItem = false))

        assertEquals("/api/streak/activity", mock.sent.first().url.encodedPath)
        assertEquals(Json.parseToJsonElement("""{"xpEarned":10,"isNewItem":true}"""), bodyOf(mock.sent.first()))
    }

    @Test
    fun aRefusedFreezeIsReadAsUnsuccessful() = runTest {
        val mock = MockApi.json("""{"success":false,"error":"No streak freezes left."}""")

        val result = StreakApiService(mock.client, BASE).useFreeze()

        assertFalse(result.success)
        assertEquals("No streak freezes left.", result.message ?: result.error)
        assertEquals("POST /api/streak/freeze", mock.sent.single().let { "${it.method.value} ${it.url.encodedPath}" })
    }

    @Test
    fun browseSendsOrderSizeAndLanguage() = runTest {
        val mock = MockApi.json("""{"data":[{"id":"tylleryow","name":"Tylleryow ha Verbow"}]}""")

        val page = CourseBrowseApiService(mock.client, BASE).getBrowseCourses(sort = "popular", language = "kw", size = 6)

        assertEquals(listOf("tylleryow"), page.data.map { it.id })
        val request = mock.sent.single()
        assertEquals("/api/browse/courses", request.url.encodedPath)
        assertEquals("popular", request.url.parameters["sort"])
        assertEquals("6", request.url.parameters["size"])
        assertEquals("kw", request.headers["Accept-Language"])
    }
}
