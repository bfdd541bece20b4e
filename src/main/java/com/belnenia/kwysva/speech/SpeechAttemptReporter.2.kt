/*
 * Builds size-capped speech-attempt events and posts batches of them, mapping the HTTP status to
 * SENT, RETRY or REJECTED for the caller. Each event also records whether safe mode was on, the
 * platform, and the app version cut to 32 characters, with a blank version recorded as "unknown".
 * nowMs defaults to the time of the call.
 */
package com.belnenia.kwysva.speech

import com.belnenia.kwysva.config.PlatformInfo
import com.belnenia.kwysva.model.SpeechAttemptBatch
import com.belnenia.kwysva.model.SpeechAttemptEvent
import com.belnenia.kwysva.network.HttpClientFactory
import com.belnenia.kwysva.network.SERVER_URL
import com.belnenia.kwysva.util.SpeechMatchEvaluator
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlin.time.Clock

/**
 * Posts a batch of speech-attempt telemetry to the server and maps the response
 * status to a [SpeechPostResult].
 */
internal suspend fun postToServer(batch: SpeechAttemptBatch): SpeechPostResult {
    val client = HttpClientFactory.instance
    // Uses the shared client and sends the batch as JSON; connection errors are not caught here
    // and reach the caller.
    val response = client.post("$SERVER_URL/telemetry/speech-attempts") {
        contentType(ContentType.Application.Json)
        setBody(batch)
    }
    // Only the numeric status is used; the response body is never read.
    return speechPostResultFor(response.status.value)
}

/**
 * Caps every text field (ids at 100, texts at 300, at most 5 alternatives) and clamps score and
 * threshold to 0..1, so one oversized attempt cannot inflate the batch.
 */
internal fun speechAttemptEvent(
    flow: String,
    subjectId: String,
    expected: String,
    heard: SpeechRecognitionResult,
    match: SpeechMatchEvaluator.MatchResult,
    threshold: Float,
    clientIsCorrect: Boolean,
    selfMark: String? = null,
    languageCode: String,
    nowMs: Long = Clock.System.now().toEpochMilliseconds()
) = SpeechAttemptEvent(
    flow = flow,
    subjectId = subjectId.take(100),
    expected = expected.take(300),
    transcript = heard.recognizedText.take(300),
    alternatives = heard.alternativeTexts.take(5).map { it.take(300) },
    matcherScore = match.bestScore.coerceIn(0f, 1f),
    matcherThreshold = threshold.coerceIn(0f, 1f),
    matcherVerdict = match.isAcceptable,
    clientIsCorrect = clientIsCorrect,
    selfMark = selfMark,
    safeMode = SpeakingSafeMode.enabled,
    languageCode = languageCode,
    appVersion = PlatformInfo.appVersion.take(32).ifBlank { "unknown" },
    platform = PlatformInfo.platformName,
    occurredAtEpochMs = nowMs
)

/**
 * Any status outside 2xx and 4xx, such as 5xx or 3xx, falls through to RETRY.
 */
internal fun speechPostResultFor(status: Int) = when (status) {
    in 200..299 -> SpeechPostResult.SENT
    // This must stay above the 400..499 branch: `when` takes the first match, so 429 would
    // otherwise become REJECTED and be dropped.
    429 -> SpeechPostResult.RETRY
    in 400..499 -> SpeechPostResult.REJECTED
    else -> SpeechPostResult.RETRY
}
