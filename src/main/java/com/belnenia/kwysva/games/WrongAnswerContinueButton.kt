/*
 * Shows a full-width, 56 dp tall button with the localized continue label. Tapping it calls
 * onContinue.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import resources.LocalStringResources

@Composable
fun WrongAnswerContinueButton(
    onContinue: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first in the chain, and fillMaxWidth and the fixed height are
    // added after it.
    Button(
        onClick = onContinue,
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
    ) {
        // The label comes from whichever string set the surrounding composition provides.
        Text(text = LocalStringResources.current.continueAction)
    }
}
