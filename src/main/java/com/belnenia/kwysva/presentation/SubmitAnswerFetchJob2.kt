/*
 * Delegates to fetchNextQuestionInternal exactly like SubmitAnswerFetchJob1, as a plain
 * non-suspending call.
 */
package com.belnenia.kwysva.presentation

internal class SubmitAnswerFetchJob2(
    private val viewModel: LearningSessionViewModel,
) {
    operator fun invoke() {
        viewModel.fetchNextQuestionInternal()
    }
}
