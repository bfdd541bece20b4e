/*
 * Forwards directly to the given view model's useHint with nothing added.
 */
package com.belnenia.kwysva.games

import com.belnenia.kwysva.presentation.HangmanViewModel

suspend fun useHangmanHint(viewModel: HangmanViewModel) {
    viewModel.useHint()
}
