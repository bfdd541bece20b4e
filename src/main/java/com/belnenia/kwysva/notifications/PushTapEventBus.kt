package com.belnenia.kwysva.notifications

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.TimeMark
import kotlin.time.TimeSource

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Channel for "the user just tapped a push — go here."
 *
 * Only the most recent unhandled tap survives: a second tap overwrites the first.
 *
 * A pending tap also **expires** after [TAP_LIFETIME]. Staleness is enforced where it is consumed
 * ([isFresh]) rather than by a timer.
 */
object PushTapEventBus {
    /**
     * A tap stamped two minutes or more ago fails isFresh and is dropped by consumers.
     */
    val TAP_LIFETIME = 2.minutes

    // Replaceable clock used to time tap expiry.
    internal var timeSource: TimeSource = TimeSource.Monotonic

    private val _pending = MutableStateFlow<PushTapDestination?>(null)

    /** The current destination, or null if none is pending. */
    val pending: StateFlow<PushTapDestination?> = _pending.asStateFlow()

    /**
     * Null when nothing is pending. isFresh then treats the age as infinite, so it returns false.
     */
    private var emittedAt: TimeMark? = null

    /** Record that the user tapped [destination]. */
    fun emit(destination: PushTapDestination) {
        // Stamp before publishing, so a collector woken by the new value reads this tap's mark in
        // isFresh, not the previous tap's.
        emittedAt = timeSource.markNow()
        _pending.value = destination
    }

    /**
     * True if [destination] is still the live, unexpired tap. False once consumed, replaced, or
     * older than [TAP_LIFETIME], so a stale tap is dropped even if it was never explicitly cleared.
     */
    fun isFresh(destination: PushTapDestination): Boolean =
        _pending.value == destination && (emittedAt?.elapsedNow() ?: Duration.INFINITE) < TAP_LIFETIME

    /** Clear the pending destination unconditionally. */
    fun clear() {
        // Cleared together with the value so a later emit starts from a fresh stamp.
        emittedAt = null
        _pending.value = null
    }

    /** Clear [handled] only if it is still the pending destination. */
    fun clear(handled: PushTapDestination) {
        // compareAndSet no-ops when a newer emit already replaced it, so a newer tap is never wiped.
        _pending.compareAndSet(handled, null)
    }
}
