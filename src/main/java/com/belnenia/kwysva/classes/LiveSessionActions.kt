/*
 * Actions of the live session screen, all working on one MutableState<LiveSessionState> that they
 * read and replace with copies. onLifecycleResume starts a polling coroutine and returns a result
 * that cancels it on pause or dispose. answerSelected records the choice that submitAnswer later
 * reads; submitAnswer checks the state and hands off to a suspend overload in a new coroutine.
 * AnswerOptionCard draws one choice and leaves its inner layout to answerOptionCardContent.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import com.belnenia.kwysva.model.LiveSessionDetailData
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import resources.KwysvaShapes
import resources.LocalKwysvaColors
import resources.StringResources

/** How often a waiting or running session is polled for its status, question index and leaderboard. */
private const val LIVE_SESSION_POLL_MS = 2_000L

/**
 * On resume, polls the session while it is waiting or running, so the screen follows the teacher:
 * the start, each next question and the end. Pausing or leaving the screen stops the polling.
 */
internal fun onLifecycleResume(
    coroutineScope: CoroutineScope,
    state: MutableState<LiveSessionState>,
    httpClient: HttpClient,
    baseUrl: String,
    sessionId: String,
    lifecycleScope: LifecycleResumePauseEffectScope,
): LifecyclePauseOrDisposeEffectResult {
    // The status is read once, when the screen resumes: a session that is null or in another state
    // is not polled until the next resume, and the loop never rechecks it, so it runs until pause
    // or dispose.
    val status = state.value.session?.status
    val job = if (status == "WAITING" || status == "ACTIVE") {
        coroutineScope.launch {
            while (true) {
                // Waiting before each request means the first fetch comes two seconds after
                // resume, not at once.
                delay(LIVE_SESSION_POLL_MS)
                try {
                    val response = httpClient.get("$baseUrl/api/live-sessions/$sessionId") {
                        contentType(ContentType.Application.Json)
                    }
                    if (response.status.isSuccess()) {
                        val detail = response.body<LiveSessionDetailData>()
                        // copy replaces only session and leaderboard, so the selected answer and
                        // other fields survive a poll.
                        state.value = state.value.copy(session = detail.session, leaderboard = detail.leaderboard)
                    }
                } catch (e: CancellationException) {
                    // Rethrowing lets cancellation end the loop; the generic catch below would
                    // otherwise swallow it and keep polling.
                    throw e
                } catch (_: Exception) {
                    // A failed poll keeps what is shown; the next one tries again.
                }
            }
        }
    } else {
        null
    }
    // The job is passed even when null, which is the case when nothing was started.
    return CancelJobOnPauseOrDispose(lifecycleScope, job)
}

internal fun answerSelected(state: MutableState<LiveSessionState>, answer: String) {
    state.value = state.value.copy(selectedAnswer = answer)
}

/**
 * Sends the selected answer to the current question; nothing is sent without both. The question
 * and answer are taken when the button is pressed.
 */
internal fun submitAnswer(
    coroutineScope: CoroutineScope,
    state: MutableState<LiveSessionState>,
    httpClient: HttpClient,
    baseUrl: String,
    sessionId: String,
    strings: StringResources,
) {
    val question = state.value.currentQuestion ?: return
    val answer = state.value.selectedAnswer ?: return
    // The suspend overload receives the question and answer captured above, so a later change to
    // the state does not alter what is sent.
    coroutineScope.launch {
        submitAnswer(httpClient, baseUrl, sessionId, question, strings, state, answer)
    }
}

/** One answer option, lettered A, B, C … by its position. */
@Composable
internal fun AnswerOptionCard(option: String, index: Int, isSelected: Boolean, onClick: () -> Unit) {
    val themeColors = LocalKwysvaColors.current
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = KwysvaShapes.card,
        colors = CardDefaults.cardColors(
            containerColor = if (isSelected) themeColors.accent.copy(alpha = 0.15f) else themeColors.cardBackground,
        ),
        border = if (isSelected) BorderStroke(2.dp, themeColors.accent) else null,
    ) {
        // 'A' plus an Int is a Char, so index 0 gives A and index 2 gives C.
        answerOptionCardContent(
            isSelected = isSelected,
            themeColors = themeColors,
            option = option,
            optionLabel = ('A' + index).toString(),
        )
    }
}
