/*
 * Emits the NavigateToCourseComplete event given at construction, unchanged, on the view model's
 * navigation flow.
 */
package com.belnenia.kwysva.presentation

internal class FinishSessionNavigateToCourseComplete(
    private val viewModel: LearningSessionViewModel,
    private val event: LearningSessionNavigationEvent.NavigateToCourseComplete,
) {
    suspend operator fun invoke() {
        viewModel._navigateTo.emit(event)
    }
}
