/*
 * Shows a QA gallery of screen fixtures: a scrollable list when nothing is selected, otherwise one
 * fixture under a navigation bar. All navigation runs through the single saveable `selected`
 * index, where null means the list. The list's onSelect and the top bar's callbacks only rewrite
 * that index. startFixtureId seeds it once, on first composition.
 */
package com.belnenia.kwysva.qa

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import resources.KwysvaSpacing
import resources.LocalKwysvaColors

@Composable
fun ScreenGalleryScreen(
    startFixtureId: String?,
    onOpenQuestions: () -> Unit,
) {
    val fixtures = ScreenFixtures.all
    var selected by rememberSaveable {
        // An id that matches no fixture, or a null id, makes indexOfFirst return -1, which takeIf
        // turns into null so the list opens. A match at the third fixture starts the viewer
        // directly at index 2.
        mutableStateOf(fixtures.indexOfFirst { it.id == startFixtureId }.takeIf { it >= 0 })
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalKwysvaColors.current.primaryBackground)
            .safeDrawingPadding(),
    ) {
        // Copying the delegated state into a local val lets the null check smart-cast it to Int.
        val index = selected
        if (index == null) {
            ScreenFixtureList(
                fixtures = fixtures,
                onSelect = { selected = it },
                onOpenQuestions = onOpenQuestions,
            )
        } else {
            val fixture = fixtures[index]
            Column(Modifier.fillMaxSize()) {
                // With 5 fixtures and index 0 with id "login", the title reads "1/5 login".
                // canGoBack is false at 0 and canGoForward is false at lastIndex, so prev and next
                // stay within the list.
                ViewerTopBar(
                    title = "${index + 1}/${fixtures.size} ${fixture.id}",
                    canGoBack = index > 0,
                    canGoForward = index < fixtures.lastIndex,
                    onPrev = { selected = index - 1 },
                    onNext = { selected = index + 1 },
                    onList = { selected = null },
                )
                // weight(1f) gives the fixture all the height left below the top bar.
                Box(modifier = Modifier.weight(1f)) {
                    // Keyed by fixture id so each fixture's composition state is
                    // discarded when another fixture is shown.
                    key(fixture.id) {
                        fixture.content()
                    }
                }
            }
        }
    }
}

@Composable
private fun ScreenFixtureList(
    fixtures: List<ScreenFixture>,
    onSelect: (Int) -> Unit,
    onOpenQuestions: () -> Unit,
) {
    LazyColumn(modifier = Modifier.fillMaxSize().testTag("qa-fixture-list")) {
        // The header and exporter button form one item, so they scroll away with the list.
        item {
            Text(
                text = "QA screen gallery (${fixtures.size})",
                modifier = Modifier.padding(KwysvaSpacing.L),
                style = MaterialTheme.typography.titleLarge,
            )
            TextButton(
                onClick = onOpenQuestions,
                modifier = Modifier.testTag("qa-open-questions"),
            ) { Text("QA question exporter") }
        }
        // Ids serve as both item keys and test tags, so they must be unique; LazyColumn rejects
        // duplicate keys.
        itemsIndexed(fixtures, key = { _, fixture -> fixture.id }) { index, fixture ->
            TextButton(
                onClick = { onSelect(index) },
                modifier = Modifier.testTag("qa-item-${fixture.id}"),
            ) { Text("${index + 1}. ${fixture.id}") }
        }
    }
}
