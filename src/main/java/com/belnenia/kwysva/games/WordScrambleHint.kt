package com.belnenia.kwysva.games

import com.belnenia.kwysva.presentation.WordScrambleViewModel
import kotlinx.coroutines.CoroutineScope

// Coroutine body that asks the view model for a hint on the given question.
internal fun useHintAction(
    viewModel: WordScrambleViewModel,
    questionId: String
): suspend CoroutineScope.() -> Unit = {
    viewModel.useHint(questionId)
}
