/*
 * Posts one answer to a live-session question as JSON and writes the outcome into the shared
 * screen state. The state is marked as submitting first, and every exit path clears that flag. A
 * success records feedback and updates the tallies. A non-success status or any thrown exception
 * sets a retry or connection error message instead.
 */
package com.belnenia.kwysva.classes

import androidx.compose.runtime.MutableState
import com.belnenia.kwysva.model.LiveSessionQuestionData
import com.belnenia.kwysva.model.LiveSessionResponseData
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import resources.StringResources

internal suspend fun submitAnswer(
    httpClient: HttpClient,
    baseUrl: String,
    sessionId: String,
    question: LiveSessionQuestionData,
    strings: StringResources,
    state: MutableState<LiveSessionState>,
    answer: String
) {
    // Clearing answerError here means a retry starts without the previous failure still showing.
    state.value = state.value.copy(isSubmitting = true, answerError = null)
    try {
        val response: HttpResponse = httpClient.post("$baseUrl/api/live-sessions/$sessionId/respond") {
            contentType(ContentType.Application.Json)
            // Elapsed time comes from the state's current countdown: a 30-second limit with 12
            // seconds left gives (30 - 12) * 1000 = "18000".
            setBody(
                mapOf(
                    "questionId" to question.id,
                    "answer" to answer,
                    "responseTimeMs" to ((question.timeLimitSeconds - state.value.timeRemaining) * 1000L).toString()
                )
            )
        }
        if (response.status.isSuccess()) {
            val data = response.body<LiveSessionResponseData>()
            // Correctness and points come from the server response, but the correct answer shown
            // comes from the local question.
            state.value = state.value.copy(
                isSubmitting = false,
                answerFeedback = AnswerFeedback(data.isCorrect, question.correctAnswer, data.pointsAwarded),
                questionsAnswered = state.value.questionsAnswered + 1,
                correctAnswers = if (data.isCorrect) state.value.correctAnswers + 1 else state.value.correctAnswers
            )
        } else {
            state.value = state.value.copy(isSubmitting = false, answerError = strings.liveSessionSubmitErrorRetry)
        }
    } catch (e: Exception) {
        // Any exception, including one thrown while decoding the response body, is reported as a
        // connection error.
        state.value = state.value.copy(isSubmitting = false, answerError = strings.liveSessionSubmitErrorConnection)
    }
}
