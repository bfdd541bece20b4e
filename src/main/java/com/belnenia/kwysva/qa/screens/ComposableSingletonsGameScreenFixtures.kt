/*
 * Renders the dictionary practice completion view for 7 correct out of 10, with no-op button
 * callbacks.
 */
package com.belnenia.kwysva.qa.screens

import androidx.compose.runtime.Composable
import learning.DictionaryPracticeCompleteView

internal val dictionaryPracticeCompleteFixture: @Composable () -> Unit = {
    DictionaryPracticeCompleteView(
        correct = 7,
        total = 10,
        onSingle = {},
        onDouble = {},
    )
}
