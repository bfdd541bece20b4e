/*
 * Suspends the caller while the correct-answer feedback stays on screen, watching the state flow
 * in two timed phases.
 */
package com.belnenia.kwysva.presentation

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Holds the correct-answer feedback on screen: at least
 * [LearningSessionViewModel.CORRECT_FEEDBACK_DURATION_MS], then until the answer's audio has
 * finished, but never longer than [LearningSessionViewModel.MAX_CORRECT_FEEDBACK_DURATION_MS].
 * Returns at once when the feedback is dismissed meanwhile.
 */
internal suspend fun StateFlow<LearningSessionState>.awaitCorrectAnswerFeedback() {
    // A dismissal returns a state and skips phase two. Only the null from a timeout moves on to
    // phase two.
    withTimeoutOrNull(LearningSessionViewModel.CORRECT_FEEDBACK_DURATION_MS) {
        first { it.answerFeedback == null }
    } ?: withTimeoutOrNull(
        LearningSessionViewModel.MAX_CORRECT_FEEDBACK_DURATION_MS - LearningSessionViewModel.CORRECT_FEEDBACK_DURATION_MS,
    ) {
        // Runs for the rest of the maximum time and ends early on dismissal, or once the audio is
        // neither playing nor loading.
        first { it.answerFeedback == null || (it.currentlyPlayingAudioUrl == null && !it.isAudioLoading) }
    }
}
