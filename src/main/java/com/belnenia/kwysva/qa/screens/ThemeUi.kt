package com.belnenia.kwysva.qa.screens

import androidx.compose.runtime.Composable
import resources.GisKwysva

/** Renders [content] inside the app theme with the palette of [themeSlug] ("day", "evening", "night"). */
@Composable
internal fun InTheme(themeSlug: String, content: @Composable () -> Unit) =
    GisKwysva(
        themeSlug = themeSlug,
        content = content,
    )
