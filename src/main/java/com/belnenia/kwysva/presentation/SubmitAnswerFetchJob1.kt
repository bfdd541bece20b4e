/*
 * Calls the view model's fetchNextQuestionInternal directly; invoke is not a suspend function.
 */
package com.belnenia.kwysva.presentation

internal class SubmitAnswerFetchJob1(
    private val viewModel: LearningSessionViewModel,
) {
    operator fun invoke() {
        viewModel.fetchNextQuestionInternal()
    }
}
