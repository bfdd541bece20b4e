package com.belnenia.kwysva.speech

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Holds the latest practice take recorded through [recorder]. A take that is discarded,
 * or that finishes after a discard, has its file deleted instead of being surfaced.
 */
class TakeStore(
    private val recorder: TakeRecorder,
    private val enabled: () -> Boolean = { OwnTakePlayback.enabled },
) {
    /** Path of the last captured take, or null when no playable take exists. */
    var take: String? by mutableStateOf(null)
        private set

    /** Mirrors recorder state so the Record control can render without touching [recorder]. */
    var isRecording: Boolean by mutableStateOf(false)
        private set

    private var recording = false

    /**
     * Bumped by [discard]. A take delivered while this lags it is stale,
     * so its file is deleted instead of surfaced.
     */
    private var generation = 0

    /** Whether the platform can record a take right now. */
    fun isAvailable(): Boolean = enabled() && recorder.isSupported

    /** Discards any previous take and starts recording a new one when recording is possible. */
    fun begin() {
        // Runs before the availability check, so a held take or in-flight recording is cleaned up
        // even when no new recording can start.
        discard()
        if (!enabled() || !recorder.isSupported) return
        recording = try {
            recorder.start()
            true
        } catch (e: Exception) {
            // A failed start leaves recording false, so a later end() returns immediately.
            false
        }
        isRecording = recording
    }

    /** Stops recording; delivery replaces any previous take. No-op when [begin] never recorded. */
    fun end() {
        if (!recording) return
        recording = false
        isRecording = false
        // Captured before stopping. If discard or begin runs before the callback fires, generation
        // moves past this value and the delivered file is deleted, not surfaced.
        val forTake = generation
        recorder.stop { url ->
            when {
                // Null means the recorder produced no file, so there is nothing to surface or
                // delete.
                url == null -> Unit
                forTake != generation -> recorder.delete(url)
                else -> take = url
            }
        }
    }

    /**
     * Drops the held take and finalizes any in-flight recording into a file that is deleted
     * before anyone can play it. Nothing a discarded take produces ever surfaces.
     */
    fun discard() {
        // Bumped before stopping, so any end() callback still pending sees a newer generation and
        // deletes its file.
        generation++
        if (recording) {
            recording = false
            isRecording = false
            recorder.stop { url -> url?.let(recorder::delete) }
        }
        take?.let(recorder::delete)
        take = null
    }

    companion object {
        /** App-start sweep: deletes recordings left over from earlier runs. */
        fun sweepAtAppStart(recorder: TakeRecorder = platformTakeRecorder()) {
            recorder.sweepLeftovers()
        }
    }
}

/** True for the states in which listening has ended: idle, error, or not available. */
fun SpeechRecognitionState.endsListening(): Boolean =
    this == SpeechRecognitionState.IDLE ||
        this == SpeechRecognitionState.ERROR ||
        this == SpeechRecognitionState.NOT_AVAILABLE
