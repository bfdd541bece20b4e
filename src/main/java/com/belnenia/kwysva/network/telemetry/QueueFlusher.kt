package com.belnenia.kwysva.network.telemetry

import com.belnenia.kwysva.model.ClientErrorBatch
import com.belnenia.kwysva.model.ClientErrorEvent
import com.belnenia.kwysva.model.ClientErrorTelemetry
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

/**
 * Posts the reporter's buffered events to the telemetry endpoint in batches of at most
 * [ClientErrorTelemetry.MAX_BATCH_SIZE], on the client's own scope so the live request that
 * triggered the flush is not held up. Only one flush runs at a time. Events of a batch the server
 * could not take (transport failure, 429 or 5xx) go back to the queue for the next flush; a batch
 * refused with another 4xx is dropped.
 */
internal class QueueFlusher(
    private val client: HttpClient,
    private val config: ClientErrorTelemetryConfig,
) {
    private val flushing = AtomicBoolean(false)

    fun flushIfPending() {
        if (!config.reporter.hasPending) return
        if (!flushing.compareAndSet(false, true)) return
        client.launch {
            try {
                flush()
            } finally {
                flushing.set(false)
            }
        }
    }

    private suspend fun flush() {
        val batches = config.reporter.drain().chunked(ClientErrorTelemetry.MAX_BATCH_SIZE)
        batches.forEachIndexed { index, batch ->
            if (!post(batch)) {
                config.reporter.requeue(batches.drop(index).flatten())
                return
            }
        }
    }

    /** True when the batch is done with: stored, or refused for good. */
    private suspend fun post(events: List<ClientErrorEvent>): Boolean = try {
        val response = client.post(config.endpointUrl()) {
            attributes.put(TelemetryRequestKey, Unit)
            contentType(ContentType.Application.Json)
            setBody(ClientErrorBatch(events))
        }
        val status = response.status.value
        response.status.isSuccess() || (status in 400..499 && status != 429)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        false
    }
}
