/*
 * Reads of course content, each one callApi request decoded with body(). The two course-level
 * calls send the language as an Accept-Language header, defaulting to "en". Lesson and item reads
 * send no language header.
 */
package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.LessonDetailResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.http.HttpMethod

/** A course with its lessons, a lesson with its items, and one item. Throws an AppError on failure. */
class CourseDetailApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    /** The course, its lessons with the user's progress, and the course streak. */
    suspend fun getCourseDetail(courseId: String, language: String = "en"): CourseDetailResponse =
        httpClient.callApi(
            HttpMethod.Get,
            "$baseUrl/api/courses/$courseId",
            { header("Accept-Language", language) },
        ) { it.body() }

    /** The first lesson the user has not completed; null when every lesson is done. */
    suspend fun getFirstIncompleteLessonId(courseId: String, language: String = "en"): String? =
        httpClient.callApi(
            HttpMethod.Get,
            "$baseUrl/api/courses/$courseId/first-incomplete-lesson",
            { header("Accept-Language", language) },
        ) { it.body<FirstIncompleteLessonResponse>().lessonId }

    /**
     * Unlike the course calls, this sends no Accept-Language header, so the lesson comes back in
     * the server's default language.
     */
    suspend fun getLessonDetail(courseId: String, lessonId: String): LessonDetailResponse =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/courses/$courseId/lessons/$lessonId") { it.body() }

    /** The item and, once the user has met it, their progress on it. */
    suspend fun getItemDetail(itemId: String): ItemDetailResponse =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/items/$itemId") { it.body() }
}
