/*
 * Shows the published learning resources as a list of expandable section cards. ResourcesScreen
 * collects the view model's state and passes it, with the view model's toggle and retry methods,
 * to ResourcesContent. ResourcesContent picks one of four views: a spinner, the error, an empty
 * message or a lazy list of sections. Each section card draws its header and, when expanded, its
 * resource rows, which open their links through the platform URI handler. The kernewekEnabled flag
 * from the caller swaps in Cornish titles wherever they exist.
 */
package com.belnenia.kwysva.resources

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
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
import com.belnenia.kwysva.components.MascotImage
import com.belnenia.kwysva.model.PublishedItemData
import com.belnenia.kwysva.model.PublishedSectionData
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/** The published learning resources: sections that open to show their links. */
@Composable
fun ResourcesScreen(
    onBack: () -> Unit,
    kernewekEnabled: Boolean = false,
    viewModel: ResourcesViewModel = viewModel { ResourcesViewModel() },
) {
    // Collection pauses below STARTED. Toggling and retry are passed as view-model method
    // references, so ResourcesContent holds no state of its own.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    ResourcesContent(
        state = state,
        kernewekEnabled = kernewekEnabled,
        onToggleSection = viewModel::toggleSection,
        onBack = onBack,
        onRetry = viewModel::retry,
    )
}

/**
 * Loading, the error, "none published", or the sections; with kernewekEnabled the Cornish titles
 * show where a section or resource has one.
 */
@Composable
fun ResourcesContent(
    state: ResourcesUiState,
    kernewekEnabled: Boolean,
    onToggleSection: (String) -> Unit,
    onBack: () -> Unit,
    onRetry: () -> Unit,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        // Branches are checked in order, so loading beats an error and an error beats an empty
        // list. The list shows only when nothing is loading, there is no error and at least one
        // section exists.
        when {
            state.isLoading -> CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = colors.progressFill,
            )
            state.error != null -> ErrorDisplay(error = state.error, onRetry = onRetry, onBack = onBack)
            // Reached only once loading has finished without an error, so an empty list here means
            // nothing is published rather than a failed load.
            state.sections.isEmpty() -> Column(
                modifier = Modifier.fillMaxSize().padding(KwysvaSpacing.xl),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = strings.resourceNoneAvailableTitle,
                    style = MaterialTheme.typography.titleMedium,
                    color = colors.primaryText,
                    textAlign = TextAlign.Center,
                )
                Text(
                    text = strings.resourceCheckBackBody,
                    style = MaterialTheme.typography.bodyMedium,
                    color = colors.secondaryText,
                    textAlign = TextAlign.Center,
                )
            }
            else -> {
                // Built from the sections and the whole state, then called for each index with the
                // LazyItemScope as receiver to draw that item.
                val itemContent = ResourcesContentItemContent(state.sections, state, onToggleSection, kernewekEnabled)
                LazyColumn(
                    modifier = Modifier.widthIn(max = 800.dp).fillMaxSize(),
                    contentPadding = PaddingValues(KwysvaSpacing.m),
                    verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
                ) {
                    // Keys are the section ids, so each item keeps its identity when sections
                    // move; ids must be unique, since LazyColumn rejects duplicate keys.
                    items(
                        count = state.sections.size,
                        key = ResourcesContentItemKey(state.sections) { _, section -> section.id },
                        contentType = ResourcesContentItemType(state.sections),
                    ) { index -> itemContent(this, index) }
                }
            }
        }
    }
}

/** One section: its header (mascot or emoji, title, description) and, when open, its resources. */
@Composable
internal fun AnimatedResourceSection(
    section: PublishedSectionData,
    index: Int,
    isExpanded: Boolean,
    onToggle: () -> Unit,
    isKernewek: Boolean,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // The card colour cycles through the palette by index: with four colours, section 5 takes
    // colour 1. With an empty palette the index is taken modulo 1, giving 0, and getOrElse falls
    // back to cardBackground.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(containerColor = colors.cardPalette.getOrElse(index % colors.cardPalette.size.coerceAtLeast(1)) { colors.cardBackground }),
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier.fillMaxWidth().clickable(onClick = onToggle).padding(KwysvaSpacing.m),
                horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A token that maps to a mascot draws its image. Otherwise a non-blank emoji is
                // drawn as text; otherwise there is no leading element and the title starts the
                // row.
                val mascot = mascotForToken(section.emoji)
                if (mascot != null) {
                    MascotImage(mascot = mascot, modifier = Modifier.size(40.dp))
                } else if (!section.emoji.isNullOrBlank()) {
                    Text(text = section.emoji, style = MaterialTheme.typography.headlineSmall)
                }
                Column(modifier = Modifier.weight(1f)) {
                    // The Cornish title shows only when isKernewek is set and the section has one;
                    // otherwise the English title shows.
                    Text(
                        text = (if (isKernewek) section.titleKernewek else null) ?: section.title,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                        color = colors.cardContentColor,
                    )
                    section.description?.let {
                        Text(text = it, style = MaterialTheme.typography.bodySmall, color = colors.cardContentColor.copy(alpha = 0.8f))
                    }
                }
                // The caret has no content description; the whole header row is the tap target
                // that calls onToggle.
                Icon(
                    imageVector = if (isExpanded) PhosphorIcons.Regular.CaretUp else PhosphorIcons.Regular.CaretDown,
                    contentDescription = null,
                    tint = colors.cardContentColor,
                )
            }
            AnimatedVisibility(visible = isExpanded) {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = KwysvaSpacing.m).padding(bottom = KwysvaSpacing.m),
                    verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                ) {
                    // An open section with no items shows a placeholder. Items are composed
                    // eagerly inside the card, not lazily.
                    if (section.items.isEmpty()) {
                        Text(text = strings.resourceNoItemsYet, style = MaterialTheme.typography.bodyMedium, color = colors.cardContentColor)
                    }
                    section.items.forEach { item -> ResourceItemRow(item, isKernewek) }
                }
            }
        }
    }
}

/**
 * One resource: its title (Cornish when chosen and present), a free or paid badge and an optional
 * description. A link button appears only when url is set, labelled with urlTitle or a default
 * label, and opened through LocalUriHandler.
 */
@Composable
private fun ResourceItemRow(item: PublishedItemData, isKernewek: Boolean) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    val uriHandler = LocalUriHandler.current
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = KwysvaShapes.sm,
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.s)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = (if (isKernewek) item.titleKernewek else null) ?: item.title,
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.SemiBold,
                    color = colors.primaryText,
                    modifier = Modifier.weight(1f),
                )
                // Free resources get the success colour for the badge; paid ones use the secondary
                // text colour.
                Text(
                    text = if (item.isFree) strings.resourceBadgeFree else strings.resourceBadgePaid,
                    style = MaterialTheme.typography.labelSmall,
                    color = if (item.isFree) colors.success else colors.secondaryText,
                )
            }
            item.description?.let {
                Text(text = it, style = MaterialTheme.typography.bodySmall, color = colors.secondaryText)
            }
            item.url?.let { url ->
                TextButton(onClick = { uriHandler.openUri(url) }) {
                    Text(item.urlTitle ?: strings.resourceVisitLabel)
                }
            }
        }
    }
}
