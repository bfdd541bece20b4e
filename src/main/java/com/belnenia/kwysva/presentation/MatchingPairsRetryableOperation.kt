/*
 * Names the two matching-pairs steps, loading and result submission, that can be retried.
 */
package com.belnenia.kwysva.presentation

/** The matching-pairs operations that retry() can run again after a failure. */
enum class MatchingPairsRetryableOperation {
    LOAD_SESSION,
    SUBMIT_RESULT,
}
