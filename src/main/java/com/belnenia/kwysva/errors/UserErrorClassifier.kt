/*
 * Sorts any Throwable into a UserErrorKind and keeps no mutable state. AppError subtypes map
 * directly, with ClientError going through classifyStatus on its status code. Other throwables
 * become CONNECTION when a transport failure appears in their cause chain or when the telemetry
 * classifier returns anything other than "NETWORK_OTHER", and GENERIC otherwise.
 */
package com.belnenia.kwysva.errors

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.network.telemetry.ClientErrorClassifier
import java.io.IOException

object UserErrorClassifier {

    fun classify(error: Throwable): UserErrorKind = when (error) {
        is AppError -> classifyAppError(error)
        else -> classifyThrowable(error)
    }

    /** Maps a raw HTTP status to a user-facing error category. */
    fun classifyStatus(status: Int): UserErrorKind = when (status) {
        // Only these four exact codes get their own kinds: 503 lands in the 500..599 range as
        // SERVER, while 400 or 302 end as GENERIC.
        401 -> UserErrorKind.SESSION_EXPIRED
        403 -> UserErrorKind.NO_ACCESS
        404 -> UserErrorKind.NOT_FOUND
        429 -> UserErrorKind.RATE_LIMITED
        in 500..599 -> UserErrorKind.SERVER
        else -> UserErrorKind.GENERIC
    }

    private fun classifyAppError(error: AppError): UserErrorKind = when (error) {
        is AppError.NetworkError -> UserErrorKind.CONNECTION
        is AppError.RateLimitError -> UserErrorKind.RATE_LIMITED
        is AppError.ClientError -> classifyStatus(error.statusCode)
        is AppError.ServerError -> UserErrorKind.SERVER
        is AppError.UnexpectedError -> UserErrorKind.GENERIC
    }

    private fun classifyThrowable(error: Throwable): UserErrorKind = when {
        isConnectionFailure(error) -> UserErrorKind.CONNECTION
        else -> UserErrorKind.GENERIC
    }

    private fun isConnectionFailure(error: Throwable): Boolean {
        return causeChain(error).any { isTransportFailure(it) } ||
            ClientErrorClassifier.classify(error) != "NETWORK_OTHER"
    }

    private fun isTransportFailure(error: Throwable): Boolean = when {
        error is IOException -> true
        // The regex may match anywhere in the message, ignoring case, so "TypeError: Failed to
        // fetch" counts.
        error.message?.contains(FETCH_FAILURE_MESSAGE) == true -> true
        else -> false
    }

    /**
     * The walk starts at the error itself and stops at a null or self-referencing cause; the cap
     * of 8 keeps longer cause cycles from looping forever.
     */
    private fun causeChain(error: Throwable): Sequence<Throwable> =
        generateSequence(error) { current -> current.cause?.takeIf { it !== current } }
            .take(MAX_CAUSE_DEPTH)

    private val FETCH_FAILURE_MESSAGE =
        Regex("fail(ed)? to fetch|networkerror when attempting to fetch", RegexOption.IGNORE_CASE)

    private const val MAX_CAUSE_DEPTH = 8
}
