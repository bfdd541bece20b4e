/*
 * Runs a learning session against the server through callApi. getNextQuestion returns either a
 * question or a sessionComplete marker, and submitAnswer returns the graded result. Assignment
 * vocabulary review follows the same pattern on its own URLs and ends with
 * finishVocabReviewSession. Its fetch and submit calls turn a 404 into null through nullOn404, so
 * callers can fall back to the course flow.
 */
package network

import com.belnenia.kwysva.model.AnswerProcessingResult
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.CourseData
import com.belnenia.kwysva.model.SubmitAnswerRequest
import com.belnenia.kwysva.network.HttpClientFactory
import com.belnenia.kwysva.network.SERVER_URL
import com.belnenia.kwysva.network.callApi
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod

/**
 * The question flow of a learning session: the server picks the next question from the user's
 * progress and grades each answer. Throws an AppError on failure.
 */
class LearningSessionApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    /**
     * Every course, decoded as a plain list.
     */
    suspend fun getAllCourses(): List<CourseData> =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/courses") { it.body() }

    /** A null lessonId lets the server pick from the whole course. */
    suspend fun getNextQuestion(
        courseId: String,
        lessonId: String? = null,
        skipAudioQuestions: Boolean = false,
        practiceMode: Boolean = false
    ): NextQuestionResponse =
        httpClient.callApi(
            HttpMethod.Get,
            "$baseUrl/api/learning/courses/$courseId/next-question",
            {
                // When lessonId is null it is left out of the query entirely rather than sent
                // empty.
                lessonId?.let { parameter("lessonId", it) }
                // Both flags are always sent, false unless the caller sets them.
                parameter("skipAudioQuestions", skipAudioQuestions)
                parameter("practiceMode", practiceMode)
            },
        ) { it.body() }

    /**
     * Posts the answer as the request body and returns the server's grading of it.
     */
    suspend fun submitAnswer(request: SubmitAnswerRequest): AnswerProcessingResult =
        httpClient.callApi(HttpMethod.Post, "$baseUrl/api/learning/answers", { setBody(request) }) { it.body() }

    /** Null when the assignment has no vocabulary review (404); the caller then uses the course flow. */
    suspend fun getVocabReviewQuestion(assignmentId: String): NextQuestionResponse? =
        nullOn404 {
            httpClient.callApi(
                HttpMethod.Get,
                "$baseUrl/api/assignments/$assignmentId/vocab-review/next-question",
            ) { it.body<NextQuestionResponse>() }
        }

    /** Null when the assignment has no vocabulary review (404); the caller then uses submitAnswer. */
    suspend fun submitVocabReviewAnswer(assignmentId: String, request: SubmitAnswerRequest): AnswerProcessingResult? =
        nullOn404 {
            httpClient.callApi(
                HttpMethod.Post,
                "$baseUrl/api/assignments/$assignmentId/vocab-review/answers",
                { setBody(request) },
            ) { it.body<AnswerProcessingResult>() }
        }

    /**
     * Tells the server the assignment's review is finished; here a 404 still throws, unlike the
     * two review calls above.
     */
    suspend fun finishVocabReviewSession(assignmentId: String) {
        httpClient.callApi(HttpMethod.Post, "$baseUrl/api/assignments/$assignmentId/vocab-review/finish") { }
    }

    /**
     * The function is inline so that block can make suspend calls: the callApi inside it runs in
     * the caller's coroutine.
     */
    private inline fun <T> nullOn404(block: () -> T): T? =
        try {
            block()
        } catch (e: AppError.ClientError) {
            // Only a 404 client error becomes null; a 403, for example, is rethrown, and other
            // AppError kinds never reach this catch.
            if (e.statusCode == 404) null else throw e
        }
}
