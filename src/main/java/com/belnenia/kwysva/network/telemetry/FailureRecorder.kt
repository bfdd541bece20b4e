package com.belnenia.kwysva.network.telemetry

import com.belnenia.kwysva.model.ClientErrorEvent
import io.ktor.client.request.HttpRequestBuilder
import kotlin.time.TimeMark

/**
 * Turns a failed request (a transport exception or an error HTTP status) into a
 * [ClientErrorEvent] and records it with the configured reporter. The event's method and templated
 * route come from the request; its timestamp comes from the reporter's clock.
 */
internal class FailureRecorder(private val config: ClientErrorTelemetryConfig) {

    fun recordFailure(request: HttpRequestBuilder, failure: Throwable, started: TimeMark) {
        // A transport failure has no response, so its event carries a null status.
        record(request, ClientErrorClassifier.classify(failure), status = null, started)
    }

    fun recordStatus(request: HttpRequestBuilder, status: Int, started: TimeMark) {
        // When the classifier returns null, no event is recorded for this status.
        val kind = ClientErrorClassifier.classify(status) ?: return
        record(request, kind, status, started)
    }

    private fun record(request: HttpRequestBuilder, kind: String, status: Int?, started: TimeMark) {
        // Elapsed time is read here, so it runs from before the send until the failure or status
        // reached the recorder.
        val event = ClientErrorEvent(
            kind,
            request.method.value,
            RouteTemplater.template(request.url.buildString()),
            status,
            started.elapsedNow().inWholeMilliseconds,
            config.appVersion(),
            config.platform(),
            config.reporter.currentTimeMs(),
        )
        config.reporter.record(event)
    }
}
