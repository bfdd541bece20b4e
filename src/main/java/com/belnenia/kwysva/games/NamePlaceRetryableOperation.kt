/*
 * Two values, one for each retryable step: loading a session and submitting a result.
 */
package com.belnenia.kwysva.games

/** The name-that-place operations that retry() can run again after a failure. */
enum class NamePlaceRetryableOperation {
    LOAD_SESSION,
    SUBMIT_RESULT,
}
