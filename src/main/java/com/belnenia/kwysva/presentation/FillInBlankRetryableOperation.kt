/*
 * Two values: loading a session, or submitting its result.
 */
package com.belnenia.kwysva.presentation

/** The fill-in-the-blank operations that retry() can run again after a failure. */
enum class FillInBlankRetryableOperation {
    LOAD_SESSION,
    SUBMIT_RESULT,
}
