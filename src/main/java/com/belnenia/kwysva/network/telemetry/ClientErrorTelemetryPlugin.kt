package com.belnenia.kwysva.network.telemetry

import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.Send
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.encodedPath
import io.ktor.util.AttributeKey
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

/** Tags the client's own telemetry requests so the plugin never records a failure for them. */
internal val TelemetryRequestKey = AttributeKey<Unit>("ClientErrorTelemetryRequest")

/**
 * Ktor client plugin that records network-layer failures (transport exceptions and error HTTP
 * responses), skipping telemetry's own requests so they can never count themselves.
 *
 * It flushes pending telemetry only after a response with a status below 400, i.e. after a live
 * request has gone through, not before the request.
 */
val ClientErrorTelemetryPlugin: ClientPlugin<ClientErrorTelemetryConfig> =
    createClientPlugin("ClientErrorTelemetry", ::ClientErrorTelemetryConfig) {
        val recorder = FailureRecorder(pluginConfig)
        val flusher = QueueFlusher(client, pluginConfig)

        on(Send) { request ->
            if (request.isTelemetryRequest()) {
                // Telemetry uploads skip timing, recording and flushing, so a failed upload can't
                // queue an event about itself and a successful one can't start another flush.
                return@on proceed(request)
            }
            val started = TimeSource.Monotonic.markNow()
            val call = try {
                proceed(request)
            } catch (e: CancellationException) {
                // A transport failure can surface as a CancellationException wrapping the real cause,
                // so a bare rethrow here would lose the failure we must classify. While our own
                // coroutine is still active, walk the cause chain to find it.
                failureBehind(e)?.let { recorder.recordFailure(request, it, started) }
                throw e
            } catch (e: Throwable) {
                recorder.recordFailure(request, e, started)
                // Rethrown unchanged, because the plugin only observes failures and never replaces
                // them.
                throw e
            }
            recorder.recordStatus(request, call.response.status.value, started)
            if (call.response.status.value < 400) flusher.flushIfPending()
            call
        }
    }

/**
 * The starting cancellation counts toward this limit, so at most seven causes behind it are
 * inspected.
 */
private const val MAX_CANCELLATION_DEPTH = 8

/**
 * The path check also catches telemetry requests built without TelemetryRequestKey.
 */
private fun HttpRequestBuilder.isTelemetryRequest(): Boolean =
    attributes.contains(TelemetryRequestKey) || url.encodedPath.endsWith("/telemetry/client-errors")

// Walks the cause chain of a CancellationException for the real failure behind it, bounded so a
// cyclic chain can't spin. Returns null when our coroutine is no longer active or nothing but
// cancellations is behind it.
private suspend fun failureBehind(cancelled: CancellationException): Throwable? {
    if (!currentCoroutineContext().isActive) return null
    // takeIf ends the walk at an exception that is its own cause, and the depth limit cuts off
    // longer cycles.
    return generateSequence<Throwable>(cancelled) { it.cause?.takeIf { cause -> cause !== it } }
        .take(MAX_CANCELLATION_DEPTH)
        .firstOrNull { it !is CancellationException }
}
