/*
 * Calls a learning server through Ktor: one GET lists active courses, and three POSTs start,
 * complete or abandon a learning session for a course. Each method runs its request on
 * Dispatchers.Default. A non-success status becomes the error from
 * HttpErrorHandler.parseHttpError, built from the response and its text body. Any other exception
 * is passed through parseNetworkError, while an AppError passes through unchanged. The methods
 * share only the injected client and base URL and keep no state between calls.
 */
package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.ActiveCourseItem
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.PaginatedResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both parameters have defaults, a shared client and SERVER_URL, and either can be replaced by
 * passing another value.
 */
class ActiveCoursesApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    /**
     * Get activated courses.
     */
    suspend fun getActiveCourses(language: String = "en"): List<ActiveCourseItem> =
        withContext(Dispatchers.Default) {
            try {
                val response = httpClient.get {
                    url("$baseUrl/api/browse/active-courses")
                    contentType(ContentType.Application.Json)
                    // The language argument travels as the Accept-Language header and is "en" when
                    // the caller omits it.
                    header("Accept-Language", language)
                }

                if (!response.status.isSuccess()) {
                    // Reading the body has its own guard, so a failed read still yields the HTTP
                    // error, with a null body, instead of falling to the network-error clause
                    // below.
                    val errorBody = try { response.bodyAsText() } catch (e: Exception) { null }
                    throw HttpErrorHandler.parseHttpError(response, errorBody)
                }

                // One request is made with no paging parameters, so only the items in this single
                // response's data list are returned.
                val paginated = response.body<PaginatedResponse<ActiveCourseItem>>()
                paginated.data
            } catch (e: AppError) {
                throw e
            } catch (e: Exception) {
                throw HttpErrorHandler.parseNetworkError(e)
            }
        }

    /**
     * Start a learning session for the course.
     */
    suspend fun startSession(courseId: String) {
        withContext(Dispatchers.Default) {
            try {
                val response = httpClient.post {
                    url("$baseUrl/learning-session/start")
                    contentType(ContentType.Application.Json)
                    // Only the course id is sent when starting.
                    setBody(SessionRequest(courseId))
                }

                if (!response.status.isSuccess()) {
                    val errorBody = try { response.bodyAsText() } catch (e: Exception) { null }
                    throw HttpErrorHandler.parseHttpError(response, errorBody)
                }
            } catch (e: AppError) {
                throw e
            } catch (e: Exception) {
                throw HttpErrorHandler.parseNetworkError(e)
            }
        }
    }

    /**
     * Complete a learning session for the course, optionally for a specific lesson.
     */
    suspend fun completeSession(courseId: String, lessonId: String? = null): SessionCompleteResponse =
        withContext(Dispatchers.Default) {
            try {
                val response = httpClient.post {
                    url("$baseUrl/learning-session/complete")
                    contentType(ContentType.Application.Json)
                    // The lessonId is forwarded as given and is null when no lesson is named.
                    setBody(SessionRequest(courseId, lessonId))
                }

                if (!response.status.isSuccess()) {
                    val errorBody = try { response.bodyAsText() } catch (e: Exception) { null }
                    throw HttpErrorHandler.parseHttpError(response, errorBody)
                }

                // Only completion decodes a response body; start and abandon check the status and
                // return nothing.
                response.body<SessionCompleteResponse>()
            } catch (e: AppError) {
                throw e
            } catch (e: Exception) {
                throw HttpErrorHandler.parseNetworkError(e)
            }
        }

    /**
     * Abandon a learning session for the course.
     */
    suspend fun abandonSession(courseId: String) {
        withContext(Dispatchers.Default) {
            try {
                val response = httpClient.post {
                    // Apart from this path, abandoning follows the same request and error steps as
                    // starting.
                    url("$baseUrl/learning-session/abandon")
                    contentType(ContentType.Application.Json)
                    setBody(SessionRequest(courseId))
                }

                if (!response.status.isSuccess()) {
                    val errorBody = try { response.bodyAsText() } catch (e: Exception) { null }
                    throw HttpErrorHandler.parseHttpError(response, errorBody)
                }
            } catch (e: AppError) {
                throw e
            } catch (e: Exception) {
                throw HttpErrorHandler.parseNetworkError(e)
            }
        }
    }
}
