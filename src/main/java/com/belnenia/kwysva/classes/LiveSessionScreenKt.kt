/*
 * Shows a live quiz session and keeps it in sync with a server, with every function reading and
 * replacing one shared MutableState<LiveSessionState> through liveSessionState and
 * setLiveSessionState. liveSessionLifecycleEffect starts a polling coroutine only when the session
 * status is WAITING or ACTIVE, and cancels it on pause or dispose. Each poll copies the server's
 * state into the screen state, then waits four seconds, or twelve after a failure. onSubmitAnswer
 * launches submitLiveAnswer, which retries with a growing delay while liveSessionShouldRetryError
 * allows it and then stores the returned session, leaderboard and submission result.
 */
package com.belnenia.kwysva.classes

import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import com.belnenia.kwysva.model.LiveSessionLeaderboardEntryData
import com.belnenia.kwysva.model.LiveSessionQuestionData
import com.belnenia.kwysva.model.LiveSessionSummaryData
import io.ktor.client.HttpClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.LocalKwysvaColors
import resources.LocalStringResources
import resources.StringResources

/**
 * Draws a themed card with a fixed shape and elevation, and passes the label, value and icon to
 * StatCardContent for layout.
 */
@Composable
private fun StatCard(label: String, value: String, icon: ImageVector, modifier: Modifier = Modifier) {
    val themeColors: KwysvaColorScheme = LocalKwysvaColors.current
    Card(
        modifier = modifier,
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(containerColor = themeColors.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        StatCardContent(themeColors = themeColors, icon = icon, value = value, label = label)
    }
}

/**
 * Picks a rank colour from entry.rank and leaves the rest of the entry layout to
 * LiveLeaderboardEntryCardContent; index is not read here.
 */
@Composable
private fun LiveLeaderboardEntryCard(entry: LiveSessionLeaderboardEntryData, index: Int) {
    val themeColors: KwysvaColorScheme = LocalKwysvaColors.current
    val strings: StringResources = LocalStringResources.current
    // Top rank is highlighted, ranks two and three share a muted colour, the rest are dimmed.
    val rankColor = when (entry.rank) {
        1 -> themeColors.accent
        2 -> themeColors.secondaryText
        3 -> themeColors.secondaryText
        else -> themeColors.tertiaryText
    }
    Card(
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(containerColor = themeColors.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        LiveLeaderboardEntryCardContent(
            rankColor = rankColor,
            themeColors = themeColors,
            entry = entry,
            strings = strings
        )
    }
}

/**
 * Polls until its coroutine is cancelled, so the caller's Job is the only way to stop it.
 */
private suspend fun liveSessionJob(
    httpClient: HttpClient,
    baseUrl: String,
    sessionId: String,
    stateDelegate: MutableState<LiveSessionState>
) {
    while (true) {
        try {
            val liveState: LiveSessionStateData =
                fetchLiveSessionState(httpClient = httpClient, baseUrl = baseUrl, sessionId = sessionId)
            // Each successful poll clears selectedAnswer, so an answer picked but not submitted is
            // lost within about four seconds.
            setLiveSessionState(
                stateDelegate,
                liveSessionState(stateDelegate).copy(
                    session = liveState.session,
                    participants = liveState.participants,
                    leaderboard = liveState.leaderboard,
                    currentQuestion = liveState.currentQuestion,
                    totalQuestions = liveState.totalQuestions,
                    currentParticipantId = liveState.currentParticipantId,
                    selectedAnswer = null,
                    error = null,
                    loading = false
                )
            )
            delay(4000L)
        } catch (e: CancellationException) {
            return
        } catch (e: Exception) {
            // On failure the last good session data stays on screen, and only loading and error
            // change.
            setLiveSessionState(
                stateDelegate,
                liveSessionState(stateDelegate).copy(
                    loading = false,
                    error = e.message ?: "Failed to load live session."
                )
            )
            // Waits three times longer than a normal poll after a failure.
            delay(12000L)
        }
    }
}

private suspend fun submitLiveAnswer(
    httpClient: HttpClient,
    baseUrl: String,
    sessionId: String,
    question: LiveSessionQuestionData,
    strings: StringResources,
    stateDelegate: MutableState<LiveSessionState>,
    answer: String
) {
    // Sets a linear backoff: attempt 1 waits 1500 ms, attempt 2 waits 3000 ms, attempt 3 waits
    // 4500 ms.
    var submissionAttempt: Int = 1
    while (true) {
        try {
            val result: LiveSessionAnswerSubmissionResult = submitLiveSessionAnswer(
                httpClient = httpClient,
                baseUrl = baseUrl,
                sessionId = sessionId,
                questionId = question.id,
                userAnswer = answer
            )
            // An empty leaderboard in the result keeps the one already shown instead of blanking
            // it.
            val nextLeaderboard: List<LiveSessionLeaderboardEntryData> = if (result.leaderboard.isNotEmpty()) {
                result.leaderboard
            } else {
                liveSessionState(stateDelegate).leaderboard
            }
            setLiveSessionState(
                stateDelegate,
                liveSessionState(stateDelegate).copy(
                    submittingAnswer = false,
                    error = null,
                    session = result.session,
                    leaderboard = nextLeaderboard,
                    lastSubmission = result
                )
            )
            break
        } catch (e: Exception) {
            // Errors that should not be retried end the loop and show the exception message, or
            // the localized submit error if there is none.
            if (!liveSessionShouldRetryError(e)) {
                setLiveSessionState(
                    stateDelegate,
                    liveSessionState(stateDelegate).copy(
                        submittingAnswer = false,
                        error = e.message ?: strings.liveSessionSubmitError
                    )
                )
                break
            } else {
                delay(1500L * submissionAttempt)
            }
        }
        submissionAttempt++
    }
}

private fun onAnswerSelected(stateDelegate: MutableState<LiveSessionState>, answer: String) {
    setLiveSessionState(stateDelegate, liveSessionState(stateDelegate).copy(selectedAnswer = answer))
}

private fun onSubmitAnswer(
    coroutineScope: CoroutineScope,
    stateDelegate: MutableState<LiveSessionState>,
    httpClient: HttpClient,
    baseUrl: String,
    sessionId: String,
    strings: StringResources
) {
    // Does nothing if there is no current question or no selected answer.
    val question: LiveSessionQuestionData = liveSessionState(stateDelegate).currentQuestion ?: return
    val answer: String = liveSessionState(stateDelegate).selectedAnswer ?: return
    // The question and answer are captured before launch, so a poll that changes currentQuestion
    // does not change what is submitted.
    coroutineScope.launch {
        submitLiveAnswer(httpClient, baseUrl, sessionId, question, strings, stateDelegate, answer)
    }
}

private fun liveSessionLifecycleEffect(
    coroutineScope: CoroutineScope,
    stateDelegate: MutableState<LiveSessionState>,
    httpClient: HttpClient,
    baseUrl: String,
    sessionId: String,
    lifecycleScope: LifecycleResumePauseEffectScope
): LifecyclePauseOrDisposeEffectResult {
    // Status is read once, when the effect runs, so a later status change neither starts nor stops
    // polling until the effect runs again.
    val session: LiveSessionSummaryData? = liveSessionState(stateDelegate).session
    val status: String? = session?.status
    // Polling only runs while the session is waiting or active.
    val job: Job? = when {
        status == "WAITING" || status == "ACTIVE" -> {
            coroutineScope.launch {
                liveSessionJob(
                    httpClient = httpClient,
                    baseUrl = baseUrl,
                    sessionId = sessionId,
                    stateDelegate = stateDelegate
                )
            }
        }
        else -> null
    }
    // Cancelling the job makes liveSessionJob return through its CancellationException branch; if
    // no job was started, pausing does nothing.
    return lifecycleScope.onPauseOrDispose { job?.cancel() }
}

/**
 * Each caller reads a fresh snapshot and writes back a full copy, so the whole state object is
 * replaced on every update.
 */
internal fun liveSessionState(stateDelegate: MutableState<LiveSessionState>): LiveSessionState = stateDelegate.value

internal fun setLiveSessionState(stateDelegate: MutableState<LiveSessionState>, state: LiveSessionState) {
    stateDelegate.value = state
}
