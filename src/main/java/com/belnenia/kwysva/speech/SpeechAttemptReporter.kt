package com.belnenia.kwysva.speech

import co.touchlab.kermit.Logger
import com.belnenia.kwysva.model.SpeechAttemptBatch
import com.belnenia.kwysva.model.SpeechAttemptEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Uploads [SpeechAttemptEvent]s to the server as they happen.
 *
 * Events are queued, sent right away, and put back on the queue when the server can't be reached.
 * If the server refuses a batch, its events are sent one at a time so the accepted ones are still
 * stored and only the refused ones are dropped; refused events are never retried.
 *
 * The process-wide [instance] can be replaced through its setter.
 */
class SpeechAttemptReporter(
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
    private val maxPending: Int = MAX_PENDING,
    private val post: suspend (SpeechAttemptBatch) -> SpeechPostResult = ::postToServer,
) {
    /**
     * Oldest event first. A batch taken by takeBatch() leaves this list while it is being sent, so
     * pendingCount does not count it.
     */
    private val pending = MutableStateFlow<List<SpeechAttemptEvent>>(emptyList())

    /** Events still waiting to be stored: not yet sent, or the server was unreachable. */
    val pendingCount: Int
        get() = pending.value.size

    fun report(event: SpeechAttemptEvent) {
        // Sheds the oldest events past maxPending. With 100 held, a new event pushes out the first
        // one. A negative maxPending makes takeLast throw.
        pending.update { (it + event).takeLast(maxPending) }
        // Every report starts its own flush. Concurrent flushes each take a different batch.
        scope.launch { flush() }
    }

    /** Sends everything queued, a batch at a time. */
    suspend fun flush() {
        // getAndUpdate is atomic, so a batch is never handed to two concurrent flushes.
        while (true) {
            val batch = takeBatch()
            if (batch.isEmpty()) return
            when (send(batch)) {
                SpeechPostResult.SENT -> Unit
                SpeechPostResult.RETRY -> {
                    // Put it back and stop; the next report() will kick off another flush.
                    pending.update { (batch + it).takeLast(maxPending) }
                    return
                }
                // After a full salvage, flushing continues with the next batch.
                SpeechPostResult.REJECTED -> if (!salvage(batch)) return
            }
        }
    }

    private suspend fun send(batch: List<SpeechAttemptEvent>): SpeechPostResult =
        try {
            post(SpeechAttemptBatch(batch))
        } catch (_: Exception) {
            // Any failure (CancellationException included) means nothing was stored, so it is
            // classified as RETRY.
            SpeechPostResult.RETRY
        }

    /**
     * The server refused the batch as a whole. Instead of retrying it, the events are sent one at
     * a time: accepted ones are stored and forgotten, refused ones are dropped for good.
     *
     * @return false if contact with the server was lost part-way, so the caller must stop flushing.
     *   The unsent remainder is put back at the head of the queue.
     */
    private suspend fun salvage(batch: List<SpeechAttemptEvent>): Boolean {
        var dropped = 0
        // One request per event, so up to 20 requests.
        batch.forEachIndexed { index, event ->
            when (send(listOf(event))) {
                SpeechPostResult.SENT -> Unit
                SpeechPostResult.RETRY -> {
                    // Put this event and the rest back onto the queue, ahead of anything reported
                    // meanwhile.
                    pending.update { (batch.drop(index) + it).takeLast(maxPending) }
                    // Logs the drops counted so far before stopping.
                    logDropped(dropped)
                    return false
                }
                // The server refused this event on its own, so it is dropped rather than retried.
                SpeechPostResult.REJECTED -> dropped++
            }
        }
        logDropped(dropped)
        return true
    }

    private fun logDropped(count: Int) {
        if (count > 0) {
            Logger.w(TAG) {
                "Dropped $count speech attempt(s) the server refused; they will not be retried"
            }
        }
    }

    private fun takeBatch(): List<SpeechAttemptEvent> {
        // Atomically takes the first 20 and leaves the rest. With 45 queued, this sends 20 and
        // keeps 25.
        val all = pending.getAndUpdate { it.drop(20) }
        return all.take(20)
    }

    companion object {
        /** How many events are held before the oldest are shed. */
        const val MAX_PENDING = 100

        private const val TAG = "SpeechAttemptReporter"

        /**
         * Process-wide reporter. A second instance would have its own queue, separate from this one.
         */
        internal var instance = SpeechAttemptReporter()
    }
}
