/*
 * Shows a wrapping row of course filter chips and reports choices to the caller through two
 * callbacks, holding only whether the creator dropdown is open. Each click sends both a filter and
 * a creator update so they stay consistent: plain filter chips clear the creator, and picking a
 * creator sets BY_CREATOR. Plain chips light up only while no creator is selected, so at most one
 * plain chip and the creator chip compete for the highlight.
 */
package com.belnenia.kwysva.browse.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.belnenia.kwysva.model.CreatorInfo

import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Selection is fully hoisted, so the caller must pass the reported values back in as
 * selectedFilter and selectedCreator or the chips never change their look; plain chips send the
 * filter before the creator, dropdown items send the creator first.
 */
@Composable
fun FilterChips(
    selectedFilter: CourseFilter,
    onFilterSelected: (CourseFilter) -> Unit,
    selectedCreator: CreatorInfo?,
    onCreatorSelected: (CreatorInfo?) -> Unit,
    creators: List<CreatorInfo>,
    modifier: Modifier = Modifier,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // Kept with remember rather than rememberSaveable, so an open dropdown closes on configuration
    // change; only the creator chip opens it, while dismissal and every menu item close it.
    var showCreatorDropdown by remember { mutableStateOf(false) }

    // FlowRow moves chips to a new line when the width runs out, spacing them s apart across a
    // line and xs apart between lines.
    FlowRow(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = KwysvaSpacing.m, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
        itemVerticalAlignment = Alignment.CenterVertically
    ) {
        // "All" chip
        FilterChip(
            selected = selectedFilter == CourseFilter.ALL && selectedCreator == null,
            onClick = {
                onFilterSelected(CourseFilter.ALL)
                onCreatorSelected(null)
            },
            label = { Text(strings.filterAll) },
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = colors.accent,
                selectedLabelColor = colors.primaryText,
            ),
        )

        // "By creator" chip with dropdown
        Box {
            // Its highlight depends only on selectedCreator and ignores selectedFilter, so with
            // BY_CREATOR and a null creator no chip is highlighted; with a creator named Lee the
            // label reads "Lee ▾".
            FilterChip(
                selected = selectedCreator != null,
                onClick = { showCreatorDropdown = true },
                label = {
                    Text(
                        if (selectedCreator != null) {
                            "${selectedCreator.name} ▾"
                        } else {
                            "${strings.filterByCreator} ▾"
                        }
                    )
                },
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = colors.accent,
                    selectedLabelColor = colors.primaryText,
                ),
            )
            
            // Wrapping the chip and menu in one Box anchors the popup to the chip's position.
            DropdownMenu(
                expanded = showCreatorDropdown,
                onDismissRequest = { showCreatorDropdown = false },
            ) {
                // Has the same effect as the "All" chip, clearing the creator and resetting to
                // ALL, but sends the creator update first.
                DropdownMenuItem(
                    text = { Text(strings.filterAllCreators) },
                    onClick = {
                        onCreatorSelected(null)
                        onFilterSelected(CourseFilter.ALL)
                        showCreatorDropdown = false
                    },
                )
                // Items follow the list order, repeated creators appear once per entry, and an
                // empty list leaves only the all-creators item.
                creators.forEach { creator ->
                    DropdownMenuItem(
                        text = { Text(creator.name) },
                        onClick = {
                            onCreatorSelected(creator)
                            onFilterSelected(CourseFilter.BY_CREATOR)
                            showCreatorDropdown = false
                        },
                    )
                }
            }
        }

        // "Newest" chip
        FilterChip(
            selected = selectedFilter == CourseFilter.NEWEST && selectedCreator == null,
            onClick = {
                onFilterSelected(CourseFilter.NEWEST)
                onCreatorSelected(null)
            },
            label = { Text(strings.filterNewest) },
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = colors.accent,
                selectedLabelColor = colors.primaryText,
            ),
        )

        // "In progress" chip
        FilterChip(
            selected = selectedFilter == CourseFilter.IN_PROGRESS && selectedCreator == null,
            onClick = {
                onFilterSelected(CourseFilter.IN_PROGRESS)
                onCreatorSelected(null)
            },
            label = { Text(strings.filterInProgress) },
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = colors.accent,
                selectedLabelColor = colors.primaryText,
            ),
        )
    }
}
