/*
 * Lists matching-pairs screen fixtures, one per UI state, each drawing MatchingPairsContent with
 * fixed state and tagged "Games". The list is built lazily on first read.
 */
package com.belnenia.kwysva.qa.screens

import com.belnenia.kwysva.games.MatchingPairsContent
import com.belnenia.kwysva.presentation.MatchingPairsUiState
import com.belnenia.kwysva.qa.ScreenFixture
import model.game.MatchingPairsQuestion

/** The puzzle games: matching pairs, from loading to a board under way. */
val puzzleGameScreenFixtures: List<ScreenFixture> by lazy {
    // In the in-progress board the right column is reversed, reading water, house, cat, dog
    // against ki, kath, chi, dowr.
    listOf(
        matchingPairs("matching-pairs-loading", "Matching pairs: loading", MatchingPairsUiState(isLoading = true)),
        matchingPairs("matching-pairs-error", "Matching pairs: network error", MatchingPairsUiState(error = qaNetworkError)),
        matchingPairs(
            "matching-pairs-in-progress",
            "Matching pairs: one matched, one wrong try highlighted",
            MatchingPairsUiState(
                pairs = qaPairs,
                shuffledRight = qaPairs.reversed(),
                matchedPairs = mapOf("mp-0" to "mp-0"),
                incorrectAttempts = mapOf("mp-1" to 1),
                selectedLeftId = "mp-1",
                highlightedRightId = "mp-2",
                currentMoves = 3,
                isActive = true,
            ),
        ),
    )
}

/**
 * Ids come from list position, so "ki"/"dog" is mp-0; the in-progress state's matched, wrong and
 * selected ids rely on this order.
 */
private val qaPairs = listOf("ki" to "dog", "kath" to "cat", "chi" to "house", "dowr" to "water").mapIndexed { index, (kw, en) ->
    MatchingPairsQuestion(id = "mp-$index", cornishWord = kw, englishTranslation = en)
}

/** Every action is a no-op, so the board stays as given. */
private fun matchingPairs(id: String, title: String, state: MatchingPairsUiState) = ScreenFixture(id, title, "Games") {
    MatchingPairsContent(
        uiState = state,
        onCloseClicked = {},
        onRetry = {},
        onExit = {},
        onPlayAgain = {},
        onLeftSelected = {},
        onRightSelected = {},
    )
}
