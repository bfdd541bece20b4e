package com.belnenia.kwysva.network.telemetry

import com.belnenia.kwysva.model.ClientErrorEvent

/**
 * Immutable state for [ClientErrorReporter]. Owns the capped + throttled event buffer as pure
 * transitions.
 *
 * @param events Buffered events, oldest first, capped at [maxSize] (oldest dropped first).
 */
data class ClientErrorQueue(
    val events: List<ClientErrorEvent> = emptyList(),
    val lastRecordedAtMs: Map<ThrottleKey, Long> = emptyMap(),
    val maxSize: Int = DEFAULT_MAX_SIZE,
    val throttleWindowMs: Long = DEFAULT_THROTTLE_WINDOW_MS
) {
    /**
     * Only kind and route count, so events that differ in any other field still throttle each
     * other.
     */
    data class ThrottleKey(val kind: String, val route: String)

    private fun throttleKey(event: ClientErrorEvent) = ThrottleKey(event.kind, event.route)

    /** True when an equivalent event was recorded within [throttleWindowMs]. */
    fun isThrottled(
        event: ClientErrorEvent,
        nowMs: Long
    ): Boolean {
        val last = lastRecordedAtMs[throttleKey(event)] ?: return false
        /**
         * A clock that moves backwards gives a negative gap, which stays throttled until time
         * passes last + window.
         */
        return nowMs - last < throttleWindowMs
    }

    /** Records [event] unless throttled. Drops the oldest event once [maxSize] is reached. */
    fun record(
        event: ClientErrorEvent,
        nowMs: Long
    ): ClientErrorQueue {
        // Throttled events leave the timestamp unchanged, so the window runs from the last
        // recorded event, not the last attempt.
        if (isThrottled(event, nowMs)) return this
        // Prune expired throttle entries so a steady stream of distinct routes can't grow the map.
        val freshThrottle = lastRecordedAtMs.filterValues { nowMs - it < throttleWindowMs }
        return copy(
            events = (events + event).takeLast(maxSize),
            lastRecordedAtMs = freshThrottle + (throttleKey(event) to nowMs)
        )
    }

    /** Discards all buffered events. */
    fun cleared(): ClientErrorQueue = copy(events = emptyList())

    /** Prepends [failed] back onto the queue, preserving order and the size cap. */
    fun requeue(failed: List<ClientErrorEvent>): ClientErrorQueue =
        copy(events = (failed + events).takeLast(maxSize))

    companion object {
        const val DEFAULT_MAX_SIZE = 50

        /** One minute. */
        const val DEFAULT_THROTTLE_WINDOW_MS = 60_000L
    }
}
