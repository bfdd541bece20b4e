/*
 * Enumerates three verb-game operations: loading questions, submitting an answer and submitting a
 * result.
 */
package com.belnenia.kwysva.presentation

enum class VerbGameRetryableOperation {
    LOAD_QUESTIONS,
    SUBMIT_ANSWER,
    SUBMIT_RESULT
}
