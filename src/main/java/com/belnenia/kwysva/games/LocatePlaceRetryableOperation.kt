/*
 * Lists the two retryable operations: session loading and result submission.
 */
package com.belnenia.kwysva.games

enum class LocatePlaceRetryableOperation {
    LOAD_SESSION,
    SUBMIT_RESULT,
}
