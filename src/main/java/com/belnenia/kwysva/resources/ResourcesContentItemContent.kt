/*
 * Renders one lazy-list row by fetching the section at the given index, working out whether it is
 * expanded from the state's expanded ids, and handing AnimatedResourceSection a toggle callback
 * bound to that section's id. The index must be within items.
 */
package com.belnenia.kwysva.resources

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.belnenia.kwysva.model.PublishedSectionData

internal class ResourcesContentItemContent(
    private val items: List<PublishedSectionData>,
    private val state: ResourcesUiState,
    private val onToggleSection: (String) -> Unit,
    private val isKernewek: Boolean,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        itemIndex: Int,
    ) {
        val section = items[itemIndex]
        val isExpanded = section.id in state.expandedSectionIds

        AnimatedResourceSection(
            section = section,
            index = itemIndex,
            isExpanded = isExpanded,
            onToggle = { onToggleSection(section.id) },
            isKernewek = isKernewek,
        )
    }
}
