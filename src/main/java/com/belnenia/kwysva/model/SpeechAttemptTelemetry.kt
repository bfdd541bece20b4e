/*
 * Fixed values for speech-attempt telemetry: the request path, numeric size caps, and the sets of
 * accepted flow, self-mark and platform strings.
 */
package com.belnenia.kwysva.model

/** Shared limits and allowed values for speech attempt telemetry. */
object SpeechAttemptTelemetry {
    const val PATH = "/telemetry/speech-attempts"

    const val MAX_BATCH_SIZE = 20
    const val MAX_TEXT_LENGTH = 300
    const val MAX_ALTERNATIVES = 5
    const val MAX_SUBJECT_LENGTH = 100

    const val FLOW_LESSON = "lesson"
    const val FLOW_COURSE = "course"
    /**
     * Built from the two constants above, so a new flow needs both its own constant and an entry
     * in this set.
     */
    val FLOWS = setOf(FLOW_LESSON, FLOW_COURSE)

    const val SELF_MARK_RIGHT = "right"
    const val SELF_MARK_SKIP = "skip"
    val SELF_MARKS = setOf(SELF_MARK_RIGHT, SELF_MARK_SKIP)

    val PLATFORMS = setOf("android", "ios", "desktop", "web")
}
