/*
 * The four colours that style feedback for one tone.
 */
package com.belnenia.kwysva.learning

import androidx.compose.ui.graphics.Color

data class FeedbackToneColors(
    val accent: Color,
    val background: Color,
    val button: Color,
    val buttonContent: Color,
)
