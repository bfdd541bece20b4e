/*
 * Names the picture-match steps, loading and result submission, that can be retried.
 */
package com.belnenia.kwysva.presentation

/** The picture-match operations that retry() can run again after a failure. */
enum class PictureMatchRetryableOperation {
    LOAD_SESSION,
    SUBMIT_RESULT,
}
