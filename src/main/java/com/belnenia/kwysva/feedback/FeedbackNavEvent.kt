package com.belnenia.kwysva.feedback

/**
 * Sealed, so a when over events stays exhaustive without an else.
 */
sealed interface FeedbackNavEvent {
    /**
     * The feedback screen should close.
     */
    object Dismiss : FeedbackNavEvent
}
