package com.belnenia.kwysva.qa

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow

import com.belnenia.kwysva.learning.QuestionDisplayView

import resources.KwysvaSpacing
import resources.LocalKwysvaColors

/**
 * QA/Debug-only question gallery. Lists fixtures and shows one at a time in a
 * paged viewer with a visible "Списсок" control and explicit "◀ Назад" /
 * "Вперед ▶" buttons. Every control carries a `testTag` so tests target stable
 * selectors, not positions. A [startFixtureId] opens the viewer on that
 * fixture; otherwise it opens on the list.
 */
@Composable
fun QuestionGalleryScreen(startFixtureId: String?, onOpenScreens: () -> Unit = {}) {
    val fixtures = QuestionFixtures.all
    // null → scrollable list; non-null → viewer at that index. Survives rotation
    // (and process death), so a landscape flip stays on the current question.
    var selected by rememberSaveable {
        // `indexOfFirst` gives -1 for a null or unknown `startFixtureId`, so both cases open the
        // list.
        val start = fixtures.indexOfFirst { it.id == startFixtureId }
        mutableStateOf(if (start >= 0) start else null)
    }
    // The background comes before `safeDrawingPadding`, so it still paints behind the bars while
    // the content is inset.
    Box(
        Modifier
            .fillMaxSize()
            // Keeps the content clear of system bars and window insets.
            .background(LocalKwysvaColors.current.primaryBackground)
            .safeDrawingPadding(),
    ) {
        // The delegated `selected` can't be smart-cast, so it is read once into a local. The null
        // check then also covers the `index` passed to the viewer.
        val index = selected
        if (index == null) {
            FixtureList(
                fixtures = fixtures,
                onSelect = { selected = it },
                onOpenScreens = onOpenScreens,
            )
        } else {
            FixtureViewer(
                fixtures = fixtures,
                index = index,
                onIndexChange = { selected = it },
                onBackToList = { selected = null },
            )
        }
    }
}

@Composable
private fun FixtureList(
    fixtures: List<QaFixture>,
    onSelect: (Int) -> Unit,
    onOpenScreens: () -> Unit,
) {
    LazyColumn(
        Modifier
            .fillMaxSize()
            .testTag("qa-fixture-list"),
    ) {
        // The header and the screens button share one item, so they scroll away with the list.
        item {
            Text(
                "QA question gallery (${fixtures.size})",
                modifier = Modifier.padding(KwysvaSpacing.L),
                style = MaterialTheme.typography.titleLarge,
            )
            TextButton(
                onClick = onOpenScreens,
                modifier = Modifier.testTag("qa-open-screens"),
            ) { Text("Топики") }
        }
        // Fixture ids are the lazy keys, and a lazy list rejects duplicate keys, so every id must
        // be unique.
        itemsIndexed(fixtures, key = { _, f -> f.id }) { index, fixture ->
            FixtureListItem(index = index, fixture = fixture, onSelect = onSelect)
        }
    }
}

@Composable
private fun FixtureViewer(
    fixtures: List<QaFixture>,
    index: Int,
    onIndexChange: (Int) -> Unit,
    onBackToList: () -> Unit,
) {
    // This assumes `index` is in 0..lastIndex. The viewer only moves by ±1 behind the
    // canGoBack/canGoForward guards. A restored saved index relies on the same fixture order.
    val fixture = fixtures[index]
    Column(Modifier.fillMaxSize()) {
        // For example, index 0 of 12 fixtures gives "1/12 <id>". Back is disabled at 0 and forward
        // at 11.
        ViewerTopBar(
            title = "${index + 1}/${fixtures.size} ${fixture.id}",
            canGoBack = index > 0,
            canGoForward = index < fixtures.lastIndex,
            onPrev = { onIndexChange(index - 1) },
            onNext = { onIndexChange(index + 1) },
            onList = onBackToList,
        )
        // Explicit fixture.id key: the question/answer set changes between
        // fixtures, so we don't restore state that belonged to another one — the
        // "fresh per question" guarantee rests on the id, not on `question`'s
        // equality or field order.
        key(fixture.id) { FixtureQuestion(fixture) }
    }
}

/**
 * `events` uses plain `remember`, not `rememberSaveable`, and sits inside `key(fixture.id)`. So
 * the log starts empty for each fixture and isn't saved like `selected`.
 */
@Composable
private fun FixtureQuestion(fixture: QaFixture) {
    // Log of submissions, shown on screen so tests can assert what was submitted.
    var events by remember { mutableStateOf<List<String>>(emptyList()) }
    Column(Modifier.fillMaxSize()) {
        Text(
            text = events.lastOrNull() ?: "No answer submitted yet",
            modifier = Modifier
                .padding(horizontal = KwysvaSpacing.L)
                .testTag("qa-event-log"),
            style = MaterialTheme.typography.bodySmall,
            color = LocalKwysvaColors.current.secondaryText,
        )
        // Each submission is appended, but only the last one is shown. A null `selectedAnswer`
        // prints as `<skip>`.
        QuestionDisplayView(
            question = fixture.question,
            onAnswerSubmit = { isCorrect, selectedAnswer ->
                events = events +
                    "submitted correct=$isCorrect answer=${selectedAnswer ?: "<skip>"}"
            },
            { _, _, _, _ -> },
            {},
            false,
            answerFeedback = fixture.answerFeedback,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = KwysvaSpacing.L),
        )
    }
}

@Composable
fun ViewerTopBar(
    title: String,
    canGoBack: Boolean,
    canGoForward: Boolean,
    onPrev: () -> Unit,
    onNext: () -> Unit,
    onList: () -> Unit,
) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = onList, modifier = Modifier.testTag("qa-list")) { Text("Списсок") }
        TextButton(onClick = onPrev, enabled = canGoBack, modifier = Modifier.testTag("qa-prev")) {
            Text("◀ Назад")
        }
        Text(
            title,
            // One label line (the fixture id included): labelMedium, single-line,
            // ellipsized, so a long fixture id never paints over the nav buttons.
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.labelMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        TextButton(onClick = onNext, enabled = canGoForward, modifier = Modifier.testTag("qa-next")) {
            Text("Вперед ▶")
        }
    }
}
