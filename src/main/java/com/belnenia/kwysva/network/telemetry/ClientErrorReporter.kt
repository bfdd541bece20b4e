package com.belnenia.kwysva.network.telemetry

import com.belnenia.kwysva.model.ClientErrorEvent

import kotlin.time.Clock

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update

/**
 * Thread-safe sink for anonymous client failures. All transitions delegate to the pure
 * [ClientErrorQueue].
 */
class ClientErrorReporter(
    private val nowMs: () -> Long = { Clock.System.now().toEpochMilliseconds() },
    maxSize: Int = ClientErrorQueue.DEFAULT_MAX_SIZE,
    throttleWindowMs: Long = ClientErrorQueue.DEFAULT_THROTTLE_WINDOW_MS
) {
    // State is held in a flow and changed only through update, so concurrent record, drain and
    // requeue calls do not lose events.
    private val state = MutableStateFlow(
        ClientErrorQueue(maxSize = maxSize, throttleWindowMs = throttleWindowMs)
    )

    /** Current time from the reporter's clock. */
    fun currentTimeMs(): Long = nowMs()

    /** True when at least one buffered event is waiting to be posted. */
    val hasPending: Boolean
        get() = state.value.events.isNotEmpty()

    fun record(event: ClientErrorEvent) {
        // Read once outside update, because update may rerun its lambda when writers race.
        val now = nowMs()
        state.update { it.record(event, now) }
    }

    /** Atomically removes and returns every buffered event. */
    fun drain(): List<ClientErrorEvent> =
        state.getAndUpdate { it.cleared() }.events

    /** Puts [events] back at the front of the queue. */
    fun requeue(events: List<ClientErrorEvent>) {
        // Skipping an empty list avoids a needless state write.
        if (events.isEmpty()) return
        state.update { it.requeue(events) }
    }

}
