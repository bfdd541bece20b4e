/*
 * Assembles a three-row keyboard from a map of letter states and five callbacks, with no state of
 * its own. The top and middle rows go through KeyboardRow, which builds each key and calls the
 * lambda given here with that key's letter. The bottom row calls KeyboardKey and
 * KeyboardActionButton directly, so backspace and Enter can share one Row with Z to M. Every press
 * runs a haptic LongPress and then the caller's callback, so letter haptics come from these
 * lambdas, not from the key. Enter's click is disabled while a submit runs or canSubmit is false,
 * so no haptic fires for it then.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import model.game.LetterState
import resources.KwysvaColorScheme
import resources.LocalStringResources

// The on-screen QWERTY keyboard of the guess-the-word game: three letter rows,
// a backspace key and a submit key. It relies on these members declared elsewhere in the file:
//   private fun KeyboardRow(letters: String, keyboardStates: Map<Char, LetterState>, onLetterClick: (Char) -> Unit, themeColors: KwysvaColorScheme)
//   private fun KeyboardKey(letter: Char, state: LetterState?, onClick: () -> Unit, themeColors: KwysvaColorScheme, modifier: Modifier)
//   private fun KeyboardActionButton(text: String, onClick: () -> Unit, themeColors: KwysvaColorScheme, modifier: Modifier, enabled: Boolean, accent: Boolean)
@Composable
internal fun QwertyKeyboard(
    keyboardStates: Map<Char, LetterState>,
    onLetterClick: (Char) -> Unit,
    onBackspace: () -> Unit,
    onSubmit: () -> Unit,
    canSubmit: Boolean,
    isSubmitting: Boolean,
    themeColors: KwysvaColorScheme
) {
    // Read once here because CompositionLocal values can only be read during composition, not
    // inside the click lambdas that use them.
    val haptic = LocalHapticFeedback.current
    // Only enterKey is used. It shows only while no submit is in flight.
    val strings = LocalStringResources.current
    // Stacked 6dp apart. In the bottom row the weights total 1.5 + 7 × 1 + 1.8 = 10.3, so
    // backspace gets about 15% of the free width, Enter about 17% and each letter about 10%.
    // States are looked up by the uppercase Char on the key. A letter missing from keyboardStates
    // passes a null state. Enter is disabled while isSubmitting, which blocks a second submit
    // until the first ends.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Top row — 10 keys
        KeyboardRow("QWERTYUIOP", keyboardStates, { letter ->
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            // Feedback fires on every press, before the callback, whether or not the letter is
            // accepted.
            onLetterClick(letter)
        }, themeColors)
        
        // Middle row — 9 keys
        KeyboardRow("ASDFGHJKL", keyboardStates, { letter ->
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            // The same haptic-then-callback lambda appears five times in this function: in the two
            // letter rows, the bottom letters, backspace and Enter. A change to the feedback type
            // has to be made in each of them.
            onLetterClick(letter)
        }, themeColors)
        
        // Bottom row — [Backspace] [Z X C V B N M] [Enter]
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.Top
        ) {
            // Backspace key
            KeyboardActionButton(
                text = "⌫",
                onClick = { 
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    onBackspace() 
                },
                themeColors = themeColors,
                modifier = Modifier.weight(1.5f)
            )
            
            // Center letters (Z, X, C, V, B, N, M)
            "ZXCVBNM".forEach { letter ->
                KeyboardKey(
                    letter = letter,
                    state = keyboardStates[letter],
                    onClick = { 
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        onLetterClick(letter) 
                    },
                    themeColors = themeColors,
                    modifier = Modifier.weight(1f)
                )
            }
            
            // Enter key
            KeyboardActionButton(
                text = if (isSubmitting) "..." else strings.enterKey,
                onClick = { 
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    onSubmit() 
                },
                themeColors = themeColors,
                modifier = Modifier.weight(1.8f),
                enabled = canSubmit && !isSubmitting,
                accent = true
            )
        }
    }
}
