/*
 * Names the five learning-session steps that can be repeated after a failure.
 */
package com.belnenia.kwysva.presentation

/** The learning-session operations that retry() can repeat. */
internal enum class RetryableOperation {
    START_SESSION,
    SUBMIT_ANSWER,
    FETCH_NEXT_QUESTION,
    LOOKUP_WORD,
    COMPLETE_SESSION,
}
