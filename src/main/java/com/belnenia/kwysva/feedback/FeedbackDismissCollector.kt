package com.belnenia.kwysva.feedback

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for feedback navigation events that dispatches the dismiss event to [onDismiss].
 */
internal class FeedbackDismissCollector(private val onDismiss: () -> Unit) : FlowCollector<FeedbackNavEvent> {
    override suspend fun emit(event: FeedbackNavEvent) {
        // The when covers the sealed interface, so a new event type needs a branch here.
        when (event) {
            is FeedbackNavEvent.Dismiss -> onDismiss()
        }
    }
}
