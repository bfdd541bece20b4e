/*
 * The returned handler is remembered once, so it keeps the same identity across recompositions. It
 * reads the flag and the callbacks through rememberUpdatedState and so always acts on their latest
 * values. The dialog's visibility survives recreation, so a pending "Leave game?" question
 * reappears, and each dialog button hides the dialog before running its callback.
 */
package com.belnenia.kwysva.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import resources.LocalStringResources

/**
 * Guards leaving a game. Returns the handler the screen calls to leave (close button, back).
 *
 * While [enabled] (a game in progress), the handler does not leave: it runs [onPause] and asks
 * "Leave game?". Leave runs [onExit]; keep playing, or dismissing the dialog, runs [onResume].
 * While not enabled (e.g. on the results view) the handler runs [onExit] straight away.
 */
@Composable
fun gameExitGuard(
    enabled: Boolean,
    onExit: () -> Unit,
    onPause: (() -> Unit)? = null,
    onResume: (() -> Unit)? = null,
): () -> Unit {
    val strings = LocalStringResources.current
    // rememberSaveable, so the question is still showing after the activity or window state is
    // restored.
    var showConfirmation by rememberSaveable { mutableStateOf(false) }
    // Without these, the handler remembered below would keep the first composition's flag and
    // callbacks.
    val currentEnabled by rememberUpdatedState(enabled)
    val currentOnExit by rememberUpdatedState(onExit)
    val currentOnPause by rememberUpdatedState(onPause)
    val currentOnResume by rememberUpdatedState(onResume)

    if (showConfirmation) {
        LeaveConfirmationDialog(
            title = strings.exitGameTitle,
            message = strings.exitGameMessage,
            keepGoingLabel = strings.exitGameCancel,
            onLeave = {
                showConfirmation = false
                currentOnExit()
            },
            onKeepGoing = {
                showConfirmation = false
                currentOnResume?.invoke()
            },
        )
    }

    return remember {
        {
            if (currentEnabled) {
                // A second request while the dialog is already up does not pause again.
                if (!showConfirmation) {
                    // Pause runs before the dialog is shown, so the game is already paused when
                    // the question appears.
                    currentOnPause?.invoke()
                    showConfirmation = true
                }
            } else {
                currentOnExit()
            }
        }
    }
}
