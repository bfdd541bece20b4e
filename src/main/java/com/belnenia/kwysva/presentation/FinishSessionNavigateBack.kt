/*
 * Sends NavigateBackToAssignment through the view model's navigation flow when invoked from a
 * coroutine.
 */
package com.belnenia.kwysva.presentation

internal class FinishSessionNavigateBack(
    private val viewModel: LearningSessionViewModel,
) {
    suspend operator fun invoke() {
        viewModel._navigateTo.emit(LearningSessionNavigationEvent.NavigateBackToAssignment)
    }
}
