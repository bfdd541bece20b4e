/*
 * Values for the four dictionary-practice steps that a failure can record for retry.
 */
package com.belnenia.kwysva.presentation

/** The dictionary-practice operations that retry() can run again after a failure. */
enum class DictionaryPracticeRetryableOperation {
    START_SESSION,
    FETCH_NEXT_QUESTION,
    SUBMIT_ANSWER,
    LOOKUP_WORD,
}
