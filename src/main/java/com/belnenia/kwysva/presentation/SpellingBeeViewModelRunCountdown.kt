/*
 * Counts a spelling-bee timer down one second at a time, writing each value into the UI state
 * before it expires at zero.
 */
package com.belnenia.kwysva.presentation

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

private suspend fun SpellingBeeViewModel.runCountdown(fromSeconds: Int) {
    val tickMillis = 1000L
    var secondsLeft = fromSeconds
    while (secondsLeft >= 0) {
        _uiState.update { it.copy(secondsLeft = secondsLeft) }
        // Zero is published before expiry, so a start of 2 shows 2, 1, then 0.
        if (secondsLeft == 0) {
            handleTimerExpired()
            return
        }
        delay(tickMillis)
        secondsLeft -= 1
    }
    // A negative start value expires the timer right away
    handleTimerExpired()
}
