/*
 * Compose screen that joins a live session over HTTP, keeps all screen data in one immutable
 * LiveSessionState held in a remembered MutableState, and picks a view from that state. Loading
 * the detail is keyed on sessionId. The session status then drives a resume effect and a question
 * fetch, and the fetched question's id and timeRemaining drive a one-second countdown that
 * restarts itself by changing its own key. The helpers onLifecycleResume, answerSelected and
 * submitAnswer receive the same state holder, so every change is made by replacing the whole state
 * value with a copy.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.navigation.NavHostController
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.LiveSessionDetailData
import com.belnenia.kwysva.model.LiveSessionQuestionData
import com.belnenia.kwysva.network.HttpClientFactory
import com.belnenia.kwysva.network.HttpErrorHandler
import com.belnenia.kwysva.network.SERVER_URL
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.launch
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

// Screen for taking part in a live session: loads the session, fetches the current question,
// runs the answer countdown and shows the view for the session's status.
@Composable
fun LiveSessionScreen(
    sessionId: String,
    navController: NavHostController,
    modifier: Modifier = Modifier
) {
    val kwysvaColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // Starting with isLoading true makes the first frame show the spinner before any request
    // returns. Because every update assigns a new copy, each write recomposes the screen and can
    // restart the effects keyed on fields of the state.
    val state = remember { mutableStateOf(LiveSessionState(isLoading = true)) }
    val coroutineScope = rememberCoroutineScope()
    // remember keeps the same shared client instance across recompositions instead of looking it
    // up again on every frame.
    val httpClient = remember { HttpClientFactory.instance }
    val baseUrl = SERVER_URL

    // Load the session
    LaunchedEffect(sessionId) {
        // Clearing error here matters because the error branch below takes priority over loading,
        // so a stale error would otherwise hide the spinner when sessionId changes.
        state.value = state.value.copy(isLoading = true, error = null)

        try {
            val response = httpClient.get("$baseUrl/api/live-sessions/$sessionId") {
                contentType(ContentType.Application.Json)
            }

            if (response.status.isSuccess()) {
                val detailData = response.body<LiveSessionDetailData>()
                state.value = state.value.copy(
                    session = detailData.session,
                    leaderboard = detailData.leaderboard,
                    isLoading = false
                )
            } else {
                // If reading the body also fails, the failure is swallowed and null is passed on,
                // so the error stored in state still comes from the HTTP status.
                val errorBody = try { response.bodyAsText() } catch (_: Exception) { null }
                state.value = state.value.copy(
                    isLoading = false,
                    error = HttpErrorHandler.parseHttpError(response, errorBody)
                )
            }
        } catch (e: AppError) {
            // AppError is handled before the general Exception clause, so it is stored unchanged
            // rather than passed through parseNetworkError.
            state.value = state.value.copy(isLoading = false, error = e)
        } catch (e: Exception) {
            state.value = state.value.copy(
                isLoading = false,
                error = HttpErrorHandler.parseNetworkError(e)
            )
        }
    }

    val currentStatus = state.value.session?.status
    // The effect is keyed on the status, so it restarts whenever the status changes. Its block
    // must end with an onPauseOrDispose result, so onLifecycleResume receives this scope, and its
    // return value becomes that result.
    LifecycleResumeEffect(currentStatus) {
        onLifecycleResume(coroutineScope, state, httpClient, baseUrl, sessionId, this)
    }

    // Fetch the current question when the session is ACTIVE
    LaunchedEffect(state.value.session?.status, state.value.session?.currentQuestionIndex) {
        // Keying on both the status and currentQuestionIndex triggers a new fetch when the server
        // moves to the next question. A non-success response or an exception leaves the previous
        // question in place.
        if (state.value.session?.status == "ACTIVE") {
            try {
                val response = httpClient.get("$baseUrl/api/live-sessions/$sessionId/current-question") {
                    contentType(ContentType.Application.Json)
                }

                if (response.status.isSuccess()) {
                    val questionData = response.body<LiveSessionQuestionData>()
                    // Resetting timeRemaining to the limit and clearing any feedback changes the
                    // countdown effect's keys, which restarts the timer for the new question.
                    state.value = state.value.copy(
                        currentQuestion = questionData,
                        selectedAnswer = null,
                        answerFeedback = null,
                        timeRemaining = questionData.timeLimitSeconds
                    )
                }
            } catch (_: Exception) {
                // Errors fetching the question are ignored
            }
        }
    }

    // Countdown timer
    LaunchedEffect(state.value.currentQuestion?.id, state.value.timeRemaining) {
        // Each run waits one second and then decrements timeRemaining, which changes a key and
        // relaunches the effect. For example, with timeLimitSeconds = 3 the value goes 3, 2, 1, 0
        // over three seconds, and at 0 the condition fails and the loop stops. The loop also stops
        // if answerFeedback is already set when a run starts.
        if (state.value.currentQuestion != null && state.value.timeRemaining > 0 && state.value.answerFeedback == null) {
            kotlinx.coroutines.delay(1000)
            // The copy reads state.value after the delay, so fields written meanwhile by other
            // coroutines are kept.
            state.value = state.value.copy(timeRemaining = state.value.timeRemaining - 1)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentWidth(Alignment.CenterHorizontally)
    ) {
        // Content is capped at 800dp wide and centred by the outer box, which only fills the width
        // and centres its child.
        val constrainedModifier = Modifier.widthIn(max = 800.dp).fillMaxWidth()
        Box(modifier = constrainedModifier) {
            // The branch order decides what is shown: an error beats the loading spinner, and the
            // spinner beats any stale session.
            when {
                state.value.error != null -> {
                    ErrorDisplay(
                        error = state.value.error!!,
                        onRetry = {
                            coroutineScope.launch {
                                // A retry repeats the detail request without setting isLoading.
                                // Only a successful response clears the error, so a failed retry
                                // leaves the same error on screen.
                                try {
                                    val response = httpClient.get("$baseUrl/api/live-sessions/$sessionId") {
                                        contentType(ContentType.Application.Json)
                                    }
                                    if (response.status.isSuccess()) {
                                        val detailData = response.body<LiveSessionDetailData>()
                                        state.value = state.value.copy(
                                            session = detailData.session,
                                            leaderboard = detailData.leaderboard,
                                            isLoading = false,
                                            error = null
                                        )
                                    }
                                } catch (_: Exception) { }
                            }
                        },
                        onDismiss = { navController.popBackStack() },
                        modifier = modifier.fillMaxSize()
                    )
                }

                // Loading is shown only while there is no error, as set by the initial state and
                // by the detail request.
                state.value.isLoading -> {
                    Box(
                        modifier = modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.M),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(48.dp),
                                color = kwysvaColors.progressFill,
                                strokeWidth = 4.dp
                            )
                            Text(
                                text = strings.liveSessionJoiningEllipsis,
                                color = kwysvaColors.secondaryText,
                                style = MaterialTheme.typography.bodyLarge
                            )
                        }
                    }
                }

                state.value.session != null -> {
                    // The branch condition has just checked that session is non-null, which is
                    // what the !! here relies on.
                    val session = state.value.session!!
                    // The status values are matched exactly as strings. Any other value, including
                    // a different letter case, falls through to the unknown-state text.
                    when (session.status) {
                        "WAITING" -> {
                            WaitingLobbyContent(
                                session = session,
                                onLeave = { navController.popBackStack() },
                                modifier = modifier
                            )
                        }

                        "ACTIVE" -> {
                            // Values are passed down as plain parameters, and user events come
                            // back through answerSelected and submitAnswer, which update the same
                            // state holder.
                            ActiveSessionContent(
                                session = session,
                                currentQuestion = state.value.currentQuestion,
                                selectedAnswer = state.value.selectedAnswer,
                                answerFeedback = state.value.answerFeedback,
                                timeRemaining = state.value.timeRemaining,
                                leaderboard = state.value.leaderboard,
                                isSubmitting = state.value.isSubmitting,
                                answerError = state.value.answerError,
                                onAnswerSelected = { answer ->
                                    answerSelected(state, answer)
                                },
                                onSubmitAnswer = {
                                    submitAnswer(coroutineScope, state, httpClient, baseUrl, sessionId, strings)
                                },
                                onLeave = { navController.popBackStack() },
                                modifier = modifier
                            )
                        }

                        "COMPLETED" -> {
                            // The final counts come from state fields that only the helper
                            // functions update, since no effect in this screen writes
                            // questionsAnswered or correctAnswers.
                            CompletedSessionContent(
                                session = session,
                                leaderboard = state.value.leaderboard,
                                questionsAnswered = state.value.questionsAnswered,
                                correctAnswers = state.value.correctAnswers,
                                onDone = { navController.popBackStack() },
                                modifier = modifier
                            )
                        }

                        else -> {
                            Box(
                                modifier = modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = strings.liveSessionUnknownState,
                                    color = kwysvaColors.secondaryText,
                                    style = MaterialTheme.typography.bodyLarge
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
