/*
 * Renders the practice tab screen with an edit callback that does nothing.
 */
package com.belnenia.kwysva.qa.screens

import androidx.compose.runtime.Composable
import com.belnenia.kwysva.games.PracticeTabScreen

internal val practiceTabScreenFixture: @Composable () -> Unit = {
    PracticeTabScreen(onEdit = {})
}
