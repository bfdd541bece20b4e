/*
 * Chooses between an outlined button and an accent-filled one from isInVocabulary alone. Nothing
 * here changes that flag, so the caller owns it and must flip it when onToggle runs.
 */
package com.belnenia.kwysva.dictionary

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import resources.KwysvaShapes
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Adds the entry to My vocabulary, or (outlined, once it is there) removes it; both call onToggle.
 */
@Composable
internal fun VocabularyButton(
    isInVocabulary: Boolean,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val strings = LocalStringResources.current
    if (isInVocabulary) {
        OutlinedButton(onClick = onToggle, modifier = modifier, shape = KwysvaShapes.md) {
            vocabularyButtonInVocabularyContent(strings)
        }
    } else {
        // This is the not-yet-added case: a filled Button with the theme accent as its container
        // colour. Both variants share KwysvaShapes.md and the caller's modifier.
        Button(
            onClick = onToggle,
            modifier = modifier,
            shape = KwysvaShapes.md,
            colors = ButtonDefaults.buttonColors(containerColor = LocalKwysvaColors.current.accent),
        ) {
            vocabularyButtonAddContent(strings)
        }
    }
}
