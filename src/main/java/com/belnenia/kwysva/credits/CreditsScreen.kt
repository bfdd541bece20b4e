/*
 * Shows the published credits as a list of collapsible section cards. CreditsScreen collects the
 * view model's state and passes it to CreditsContent, together with whether the app language is
 * Yeth.Kernewek. CreditsContent holds no state of its own and only calls back with a section id, a
 * retry or a back action. It picks one of four views in a fixed order: error, spinner, empty
 * message or list. Which cards are open lives in the view model's set of ids, so CreditSectionCard
 * only reads an expanded flag and reports taps.
 */
package com.belnenia.kwysva.credits

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.CaretDown
import com.adamglin.phosphoricons.regular.CaretUp
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.model.PublishedCreditSection
import com.belnenia.kwysva.utils.formatString
import com.belnenia.patron.Yeth
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalAppLanguage
import resources.LocalKwysvaColors
import resources.LocalStringResources

/** Credits and acknowledgements; section titles follow the app language where a Cornish one exists. */
@Composable
fun CreditsScreen(viewModel: CreditsViewModel = viewModel { CreditsViewModel() }, onBack: () -> Unit = {}) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and takes
    // the latest value on return, so a load that finishes in the background still shows.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The language flag is read from the composition local on each recomposition, so switching the
    // app language re-picks every card title without touching the view model.
    CreditsContent(
        state = state,
        kernewekEnabled = LocalAppLanguage.current.value == Yeth.Kernewek,
        onToggleSection = { viewModel.toggleSection(it) },
        onBack = onBack,
        onRetry = { viewModel.loadCredits() },
    )
}

/**
 * Holds no state and can be driven by any CreditsUiState; every user action leaves through the
 * three callbacks.
 */
@Composable
fun CreditsContent(
    state: CreditsUiState,
    kernewekEnabled: Boolean,
    onToggleSection: (String) -> Unit,
    onBack: () -> Unit,
    onRetry: () -> Unit,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // The outer Box spans the width and centres its child, and the inner Box caps the content at
    // 800dp. On a 1200dp wide window the list sits in the middle with 200dp free on each side.
    Box(modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally)) {
        Box(modifier = Modifier.widthIn(max = 800.dp).fillMaxSize()) {
            // The branches are tested top to bottom and the first match wins, so this order
            // decides what shows when several flags are set at once.
            when {
                // An error replaces the screen only while nothing is loaded. With sections present
                // and an error set, the list keeps showing and the error is not displayed here.
                state.error != null && state.sections.isEmpty() ->
                    ErrorDisplay(error = state.error, onRetry = onRetry, onBack = onBack, modifier = Modifier.fillMaxSize())

                // Likewise the spinner only covers an empty state, so a reload over existing
                // sections keeps the list on screen.
                state.isLoading && state.sections.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(modifier = Modifier.size(48.dp), color = colors.progressFill)
                }

                // Reached when loading has finished without error and no sections came back, which
                // is shown differently from a failed load.
                state.sections.isEmpty() -> Column(
                    modifier = Modifier.fillMaxSize().padding(KwysvaSpacing.xl),
                    verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(strings.creditsNoneAvailableTitle, style = MaterialTheme.typography.titleMedium, color = colors.primaryText)
                    Text(strings.creditsCheckBackBody, color = colors.secondaryText, textAlign = TextAlign.Center)
                }

                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(KwysvaSpacing.m),
                    verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
                ) {
                    // The heading is the first lazy item rather than a fixed header, so it scrolls
                    // away with the cards.
                    item {
                        Text(strings.creditsTitle, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, color = colors.primaryText)
                    }
                    // Keys are section ids and must be unique within the list. The same id drives
                    // the expanded lookup, so sections sharing an id would open and close
                    // together.
                    items(state.sections, key = { it.id }) { section ->
                        CreditSectionCard(
                            section = section,
                            expanded = section.id in state.expandedSectionIds,
                            kernewekEnabled = kernewekEnabled,
                            onToggle = { onToggleSection(section.id) },
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun CreditSectionCard(
    section: PublishedCreditSection,
    expanded: Boolean,
    kernewekEnabled: Boolean,
    onToggle: () -> Unit,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // The Kernewek title is used only when it is present and the flag is on. With the flag off, or
    // with titleKernewek null, the plain title shows.
    val title = section.titleKernewek?.takeIf { kernewekEnabled } ?: section.title
    Card(
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
        modifier = Modifier.fillMaxWidth(),
    ) {
        Column {
            // clickable comes before padding, so the padded area is part of the tap target and the
            // whole header row responds.
            Row(
                modifier = Modifier.fillMaxWidth().clickable(onClick = onToggle).padding(KwysvaSpacing.m),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            ) {
                section.emoji?.let { Text(it, style = MaterialTheme.typography.headlineSmall) }
                Column(modifier = Modifier.weight(1f)) {
                    Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold, color = colors.primaryText)
                    // The singular text is chosen only for a count of exactly 1. An empty section
                    // uses the plural form, filled with 0.
                    val count = section.items.size
                    Text(
                        formatString(if (count == 1) strings.creditsItemSingular else strings.creditsItemPlural, count),
                        style = MaterialTheme.typography.bodySmall,
                        color = colors.secondaryText,
                    )
                }
                // The content description names what a tap will do: collapse when the card is
                // open, expand when it is closed.
                Icon(
                    if (expanded) PhosphorIcons.Regular.CaretUp else PhosphorIcons.Regular.CaretDown,
                    contentDescription = if (expanded) strings.creditsCollapseSection else strings.creditsExpandSection,
                    tint = colors.secondaryText,
                )
            }
            // AnimatedVisibility animates the body in and out. Once the exit finishes, the
            // collapsed body is no longer composed.
            AnimatedVisibility(visible = expanded) {
                Column(
                    modifier = Modifier.padding(start = KwysvaSpacing.m, end = KwysvaSpacing.m, bottom = KwysvaSpacing.m),
                    verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                ) {
                    section.description?.let { Text(it, color = colors.secondaryText, style = MaterialTheme.typography.bodyMedium) }
                    HorizontalDivider(color = colors.secondaryBackground)
                    // An empty section still shows its description and divider, followed by this
                    // placeholder line instead of items.
                    if (section.items.isEmpty()) Text(strings.creditsNoItemsYet, color = colors.secondaryText)
                    section.items.forEach { item ->
                        Column {
                            Text(item.name, color = colors.primaryText, fontWeight = FontWeight.Medium)
                            item.detail?.let { Text(it, color = colors.secondaryText, style = MaterialTheme.typography.bodySmall) }
                        }
                    }
                }
            }
        }
    }
}
