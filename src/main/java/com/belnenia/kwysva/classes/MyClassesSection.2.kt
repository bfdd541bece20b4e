/*
 * Lays out the classes section from plain lists and callbacks and holds no state of its own.
 * Teaching and enrolled classes are merged into one list with duplicates dropped. Each merged
 * entry becomes a ClassCard, whose colour index is its merged position and whose role flag comes
 * from membership in the teaching set. Invitations go to a horizontal row built by
 * pendingInvitationItems. Every user action is handed back to the caller through the supplied
 * callbacks.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.ClassInvitationData
import com.belnenia.kwysva.model.ClassSummaryData
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.localStringResources

// Builds the classes section UI: the title row with its join button, the pending invitations
// row, and the loading, empty and class-list states.
@Composable
fun MyClassesSectionContent(
    themeColors: KwysvaColorScheme,
    loading: Boolean,
    teachingClasses: List<ClassSummaryData>,
    enrolledClasses: List<ClassSummaryData>,
    pendingInvitations: List<ClassInvitationData>,
    onJoinClick: () -> Unit,
    onAcceptInvitation: (ClassInvitationData) -> Unit,
    onDeclineInvitation: (ClassInvitationData) -> Unit,
    onClassClick: (String) -> Unit,
) {
    // Strings come from the composition local while colours arrive as a parameter, so the two are
    // supplied independently.
    val strings = localStringResources.current

    // Track which class IDs this user is teaching
    val teachingIds = teachingClasses.map { it.id }.toSet()

    // Teaching classes first, then enrolled classes that are not already listed as teaching
    val allClasses = teachingClasses + enrolledClasses.filter { it.id !in teachingIds }

    // For example, teaching [A, B] and enrolled [B, C] merge to [A, B, C]. B renders once with the
    // teaching flag, and the order within each source list is kept.
    Column(modifier = Modifier.fillMaxWidth()) {
        // SpaceBetween pins the title to the start and the join button to the end of the
        // full-width row.
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = KwysvaSpacing.l),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = strings.myClassesSectionTitle,
                color = themeColors.primaryText,
                style = MaterialTheme.typography.headlineMedium
            )
            // The button tint is the secondary button background at 15%, with its content colour
            // at full strength. The tight padding keeps the button compact beside the title.
            FilledTonalButton(
                onClick = onJoinClick,
                shape = KwysvaShapes.md,
                colors = ButtonDefaults.filledTonalButtonColors(
                    containerColor = themeColors.secondaryButtonBackground.copy(alpha = 0.15f),
                    contentColor = themeColors.secondaryButtonContent
                ),
                contentPadding = PaddingValues(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.xs)
            ) {
                // The button content is delegated to joinButtonContent, which receives only the
                // strings.
                joinButtonContent(strings)
            }
        }

        // The row is emitted only when invitations exist, so its bottom padding adds no gap when
        // there are none.
        if (pendingInvitations.isNotEmpty()) {
            // The row scrolls sideways when the invitations do not fit. The end padding leaves
            // space after the last card.
            LazyRow(
                modifier = Modifier.padding(bottom = KwysvaSpacing.m),
                contentPadding = PaddingValues(end = KwysvaSpacing.m),
                horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m)
            ) {
                // The accept and decline callbacks are passed through unchanged, so the caller
                // decides what happens to each invitation.
                pendingInvitationItems(pendingInvitations, themeColors, onAcceptInvitation, onDeclineInvitation)
            }
        }

        // Loading is checked before emptiness, so the empty card never shows while classes are
        // still loading. The invitations row above still renders during loading.
        if (loading) {
            // The placeholder has a fixed 100dp height. Its colour index 0 % size is always 0, so
            // it matches the first class card. cardPalette must not be empty, since a remainder by
            // zero throws.
            Card(
                modifier = Modifier.fillMaxWidth().height(100.dp),
                shape = KwysvaShapes.lg,
                colors = CardDefaults.cardColors(
                    containerColor = themeColors.cardPalette[0 % themeColors.cardPalette.size],
                    contentColor = themeColors.cardContentColor
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
            ) {
                loadingCardContent(themeColors)
            }
        } else if (allClasses.isEmpty()) {
            // The empty-state card reuses onJoinClick, so tapping it does the same as the header's
            // join button.
            Card(
                onClick = onJoinClick,
                modifier = Modifier.fillMaxWidth(),
                shape = KwysvaShapes.lg,
                colors = CardDefaults.cardColors(
                    containerColor = themeColors.cardBackground,
                    contentColor = themeColors.cardContentColor
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
            ) {
                EmptyClassesState(themeColors, strings)
            }
        } else {
            // spacedBy puts gaps only between cards, with none above the first or below the last.
            Column(
                verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m)
            ) {
                // index is the position in the merged list, so enrolled classes take colour
                // indices after all teaching ones. For example, with 2 teaching classes and 1
                // enrolled class the indices are 0, 1, 2. A class in both lists appears once, at
                // its teaching position.
                allClasses.forEachIndexed { index, classSummary ->
                    ClassCard(
                        classSummary = classSummary,
                        themeColors = themeColors,
                        colorIndex = index,
                        isTeaching = classSummary.id in teachingIds,
                        onClick = { onClassClick(classSummary.id) }
                    )
                }
            }
        }
    }
}
