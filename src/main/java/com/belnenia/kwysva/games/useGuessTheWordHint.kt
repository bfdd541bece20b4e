/*
 * Delegates straight to the given view model's useHint, adding no logic.
 */
package com.belnenia.kwysva.games

import com.belnenia.kwysva.presentation.GuessTheWordViewModel

suspend fun useGuessTheWordHint(viewModel: GuessTheWordViewModel) {
    viewModel.useHint()
}
