/*
 * Names the spelling-bee steps, loading and result submission, that can be retried.
 */
package com.belnenia.kwysva.presentation

/** The spelling-bee operations that retry() can run again after a failure. */
enum class SpellingBeeRetryableOperation {
    LOAD_SESSION,
    SUBMIT_RESULT,
}
