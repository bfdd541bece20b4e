package com.belnenia.kwysva.qa

import androidx.compose.runtime.Composable

/**
 * A named screen preview: group groups it, and content is the composable that renders it.
 */
data class ScreenFixture(
    val id: String,
    val title: String,
    val group: String,
    val content: @Composable () -> Unit
)
