/*
 * Sealed hierarchy of user-facing failures with five subclasses, each fixing its own isRetryable.
 * All of them extend Exception, so services can throw them and callers can catch AppError alone.
 * technicalDetails is a when over the sealed subclasses with no else branch, so a new subclass
 * does not compile until it gets a log format there. Only NetworkError passes a cause on to
 * Exception; the others keep just the message.
 */
package com.belnenia.kwysva.model

/**
 * A failure the app shows to the user. Services throw these; view models keep them in their
 * state, and screens offer a retry only when [isRetryable].
 */
sealed class AppError(
    override val message: String,
    cause: Throwable? = null,
) : Exception(message, cause) {

    /**
     * Whether trying the same request again can succeed: connection, rate-limit, server and
     * unexpected failures can; a 4xx that says the user is signed out (401), not allowed (403) or
     * asking for something that does not exist (404) cannot.
     */
    abstract val isRetryable: Boolean

    /** One line for the logs: the kind of failure, its HTTP status when it has one, and the message. */
    val technicalDetails: String
        get() = when (this) {
            is ClientError -> "HTTP $statusCode: $message" + (serverMessage?.let { " [$it]" } ?: "")
            is ServerError -> "HTTP $statusCode: $message"
            is RateLimitError -> "HTTP 429: $message (retry after ${retryAfterSeconds ?: "?"} s)"
            is NetworkError -> "Network: $message"
            is UnexpectedError -> "Unexpected: $message"
        }

    /**
     * A 4xx answer. serverMessage is the "error" text of the server's JSON body, when it sent one.
     */
    class ClientError(
        val statusCode: Int,
        message: String,
        val serverMessage: String? = null,
    ) : AppError(message) {
        /**
         * Any 4xx outside the set stays retryable: 400 or 409 gives true, and 401 gives false.
         * ClientError(404, "Gone", "no lesson") logs as "HTTP 404: Gone [no lesson]".
         */
        override val isRetryable: Boolean get() = statusCode !in PERMANENT_CLIENT_STATUSES
    }

    /** A 5xx answer, or the server having nothing to give (such as an empty question list). */
    class ServerError(
        val statusCode: Int,
        message: String,
    ) : AppError(message) {
        override val isRetryable: Boolean get() = true
    }

    /** The request never got an answer: offline, timed out, refused. */
    class NetworkError(
        message: String,
        cause: Throwable? = null,
    ) : AppError(message, cause) {
        override val isRetryable: Boolean get() = true
    }

    /** A 429 answer; retryAfterSeconds is the server's Retry-After delay when it gave one. */
    class RateLimitError(
        message: String,
        val retryAfterSeconds: Int? = null,
    ) : AppError(message) {
        /**
         * When retryAfterSeconds is null, the log line shows "?" for the delay.
         */
        override val isRetryable: Boolean get() = true
    }

    /** Anything else: an unknown status, an unreadable answer, a state the app did not expect. */
    class UnexpectedError(
        message: String,
    ) : AppError(message) {
        override val isRetryable: Boolean get() = true
    }

    /**
     * Private, so only AppError and its nested classes can read the status set.
     */
    private companion object {
        /** Session expired, no access, not found: asking again gives the same answer. */
        val PERMANENT_CLIENT_STATUSES = setOf(401, 403, 404)
    }
}
