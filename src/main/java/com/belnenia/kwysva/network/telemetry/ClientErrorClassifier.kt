package com.belnenia.kwysva.network.telemetry

import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException

import java.net.SocketTimeoutException

/**
 * Classifies raw failures into client error kinds.
 *
 * Allowlist-only: anything that is not a recognised timeout / TLS / connect failure
 * collapses to a generic `NETWORK_OTHER`.
 */
object ClientErrorClassifier {
    /** Bound on the cause-chain walk — guards against pathological / self-referencing traces. */
    private const val MAX_CAUSE_DEPTH = 8

    /**
     * Matched as case-sensitive substrings of the simple class name, so "Tls" and "TLS" are listed
     * separately; TLS markers are checked before connect markers.
     */
    private val TLS_CLASS_MARKERS = listOf("SSL", "Tls", "TLS", "Certificate")
    private val CONNECT_CLASS_MARKERS =
        listOf("UnknownHost", "ConnectException", "NoRouteToHost", "UnresolvedAddress")

    /**
     * Word boundaries keep ssl/tls from matching inside longer words; certificate and handshake
     * match anywhere.
     */
    private val TLS_MESSAGE = Regex("""\b(ssl|tls)\b|certificate|handshake""", RegexOption.IGNORE_CASE)
    private val TIMEOUT_MESSAGE = Regex("timeout|timed out", RegexOption.IGNORE_CASE)
    private val CONNECT_MESSAGE = Regex(
        "unknown host|unable to resolve host|no address associated|" +
            "hostname could not be found|no internet|appears to be offline|" +
            "connection refused|network unreachable|network is unreachable|" +
            "could not connect|failed to connect",
        RegexOption.IGNORE_CASE
    )

    /**
     * Classify an HTTP response status. Returns null for everything except 429 and 5xx.
     */
    fun classify(status: Int): String? = when (status) {
        // 429 is reported apart from other 4xx statuses, which return null.
        429 -> "HTTP_429"
        in 500..599 -> "HTTP_5XX"
        else -> null
    }

    /**
     * Classify a thrown failure. Walks the cause chain and returns the first recognised kind.
     */
    fun classify(error: Throwable): String =
        causeChain(error).firstNotNullOfOrNull { classifySingle(it) }
            ?: "NETWORK_OTHER"

    /**
     * Type beats class name beats message, so a SocketTimeoutException is TIMEOUT even if its
     * message mentions TLS.
     */
    private fun classifySingle(error: Throwable): String? =
        classifyByType(error) ?: classifyByClassName(error) ?: classifyByMessage(error.message)

    private fun classifyByType(error: Throwable): String? = when (error) {
        is HttpRequestTimeoutException,
        is ConnectTimeoutException,
        is SocketTimeoutException -> "TIMEOUT"

        else -> null
    }

    private fun classifyByClassName(error: Throwable): String? {
        // Anonymous classes have no simple name; the message check still runs.
        val name = error::class.simpleName ?: return null
        return when {
            TLS_CLASS_MARKERS.any { name.contains(it) } -> "TLS"
            CONNECT_CLASS_MARKERS.any { name.contains(it) } -> "CONNECT"
            else -> null
        }
    }

    private fun classifyByMessage(message: String?): String? = when {
        message == null -> null
        // TLS is tested before timeout, so "TLS handshake timed out" is reported as TLS.
        TLS_MESSAGE.containsMatchIn(message) -> "TLS"
        TIMEOUT_MESSAGE.containsMatchIn(message) -> "TIMEOUT"
        CONNECT_MESSAGE.containsMatchIn(message) -> "CONNECT"
        else -> null
    }

    /**
     * The self-cause check only stops a direct self-loop; longer cycles are cut off by
     * MAX_CAUSE_DEPTH, which includes the head.
     */
    private fun causeChain(error: Throwable): List<Throwable> =
        generateSequence(error) { current ->
            current.cause?.takeIf { it !== current }
        }.take(MAX_CAUSE_DEPTH).toList()
}
