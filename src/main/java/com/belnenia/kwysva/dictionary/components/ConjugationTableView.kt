/*
 * Chooses the conjugation layout from the width the parent actually offers, measured by
 * BoxWithConstraints, so the choice follows the slot and not the whole screen.
 */
package com.belnenia.kwysva.dictionary.components

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.VerbConjugationTable

/** A verb's conjugation table: the mood-by-tense grid where the width allows, else the compact list. */
@Composable
fun ConjugationTableView(
    table: VerbConjugationTable,
    modifier: Modifier = Modifier,
) {
    BoxWithConstraints(modifier = modifier) {
        // At exactly 600dp the grid is used; at 599dp the compact list is used.
        if (maxWidth >= GRID_MIN_WIDTH) {
            GridConjugationView(table = table)
        } else {
            CompactConjugationView(table = table)
        }
    }
}

private val GRID_MIN_WIDTH = 600.dp
