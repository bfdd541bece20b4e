package com.belnenia.kwysva.qa.screens

import androidx.compose.runtime.Composable
import com.belnenia.patron.Yeth
import resources.GisKwysva

/** Renders [content] inside the app theme with the `Yeth.Kernewek` locale in daytime mode. */
@Composable
internal fun InKernewek(content: @Composable () -> Unit) =
    GisKwysva(
        language = Yeth.Kernewek,
        themeSlug = "day",
        content = content,
    )
