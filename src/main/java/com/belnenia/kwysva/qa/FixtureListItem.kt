/*
 * Draws one tappable gallery row, tagged "qa-item-" plus the fixture id for UI tests. The label
 * counts from 1, while onSelect gets the zero-based index.
 */
package com.belnenia.kwysva.qa

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/** One row of the question gallery's list: its position, id and title; a tap opens it in the viewer. */
@Composable
internal fun FixtureListItem(index: Int, fixture: QaFixture, onSelect: (Int) -> Unit) {
    TextButton(
        onClick = { onSelect(index) },
        modifier = Modifier.testTag("qa-item-${fixture.id}"),
    ) { Text("${index + 1}. ${fixture.id}: ${fixture.title}") }
}
