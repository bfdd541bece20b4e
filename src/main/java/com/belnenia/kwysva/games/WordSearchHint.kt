package com.belnenia.kwysva.games

import com.belnenia.kwysva.presentation.WordSearchViewModel
import kotlinx.coroutines.CoroutineScope

// Coroutine body that asks the view model for a hint on the given word.
internal fun useHintAction(
    viewModel: WordSearchViewModel,
    word: String
): suspend CoroutineScope.() -> Unit = {
    viewModel.useHint(word)
}
