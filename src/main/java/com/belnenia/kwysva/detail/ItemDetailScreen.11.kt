/*
 * Builds two full-width cards for the item detail: one for the main text and one for notes.
 * MainTextCard picks the first palette color, or cardBackground when the palette is empty, and
 * sets 4dp elevation. It then passes every argument, plus the theme colors and the card's column
 * scope, to mainTextCardLambda1. NotesSection draws notesSectionLambda0 on a half-transparent
 * secondaryBackground. Both read colors from LocalKwysvaColors and keep no state. Word taps,
 * dropdown dismissal and dictionary navigation go straight through as callbacks.
 */
package com.belnenia.kwysva.detail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.ItemDetailData
import com.belnenia.kwysva.model.WordDictionaryEntryData
import resources.KwysvaShapes
import resources.LocalKwysvaColors

// The main text card and the notes card of ItemDetailScreen.4.kt, moved here out of the build: the
// item detail shows ItemDetailScreen.8.kt's MainTextCard and ItemDetailScreen.9.kt's NotesSection.

@Composable
private fun MainTextCard(
    item: ItemDetailData,
    selectedWordKey: String?,
    dropdownTranslations: List<String>,
    dropdownEntries: List<WordDictionaryEntryData>,
    onNavigateToDictionary: (String) -> Unit,
    onWordClicked: (String, String, List<String>, Int) -> Unit,
    onDismissDropdown: () -> Unit
) {
    val themeColors = LocalKwysvaColors.current

    // First palette color, or the plain card background when the palette is empty
    val cardBackgroundColor = themeColors.cardPalette.getOrElse(0) { themeColors.cardBackground }

    Card(
        modifier = Modifier
            .fillMaxWidth(),
        shape = KwysvaShapes.lg,
        colors = CardDefaults.cardColors(
            containerColor = cardBackgroundColor
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        // `this` is the Card's ColumnScope, passed on so the helper can use column-scoped layout.
        mainTextCardLambda1(
            item,
            onWordClicked,
            selectedWordKey,
            dropdownTranslations,
            dropdownEntries,
            onNavigateToDictionary,
            onDismissDropdown,
            themeColors,
            this
        )
    }
}

@Composable
private fun NotesSection(notes: String) {
    val themeColors = LocalKwysvaColors.current
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = KwysvaShapes.lg,
        colors = CardDefaults.cardColors(
            containerColor = themeColors.secondaryBackground.copy(alpha = 0.5f)
        )
    ) {
        // The notes card sets no elevation, so it keeps the Card default and sits flatter than the
        // 4dp main text card.
        notesSectionLambda0(themeColors, notes, this)
    }
}
