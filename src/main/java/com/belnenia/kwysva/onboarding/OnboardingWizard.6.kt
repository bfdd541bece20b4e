/*
 * Composes the daily-goal step: a heading, a description, a two-by-two grid of goal chips built
 * from a fixed list of minute values, and back and next buttons. The caller owns the chosen goal.
 * A tapped chip reports its minutes through onGoalSelected, and the chip whose minutes equal the
 * selectedGoal passed back in is drawn as selected. Each chip's look, including its minutes label
 * and description, comes from DailyGoalChip.
 */
package com.belnenia.kwysva.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

// The daily goal screen: its question and description, four goal chips in two
// rows, and the back and next buttons. Next is enabled once a goal is selected.
@Composable
internal fun DailyGoalScreen(
    selectedGoal: Int?,
    onGoalSelected: (Int) -> Unit,
    onNext: () -> Unit,
    onBack: () -> Unit
) {
    // Both values come from composition locals that an ancestor must provide.
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // Values are minutes, and the same numbers are shown and passed to onGoalSelected. The chips
    // below read indices 0 to 3 by hand, so the list must hold at least four entries: fewer throws
    // IndexOutOfBoundsException during composition, and any beyond the fourth never appear.
    val dailyGoals = listOf(5, 10, 15, 20)

    // Scrolling keeps the chips and buttons reachable when the screen is too short for the whole
    // column.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(KwysvaSpacing.xl)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // The heading's bold weight overrides the weight from headlineMedium.
        Text(
            text = strings.onboardingDailyGoalQuestion,
            style = MaterialTheme.typography.headlineMedium,
            color = themeColors.primaryText,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(KwysvaSpacing.l))

        // bodyMedium in the secondary colour sets the description below the heading in visual
        // weight.
        Text(
            text = strings.onboardingDailyGoalDescription,
            style = MaterialTheme.typography.bodyMedium,
            color = themeColors.secondaryText
        )

        // The xl gap before the grid is larger than the l gap under the heading, which groups the
        // heading and description together.
        Spacer(modifier = Modifier.height(KwysvaSpacing.xl))

        // The spacedBy m gap between the two rows matches the m gap between the chips in each row,
        // so the grid has even gutters.
        Column(
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
                verticalAlignment = Alignment.Top
            ) {
                // A chip is selected when selectedGoal equals its minutes, so a null selectedGoal
                // leaves all four unselected. Weight 1f gives each chip half the row whatever its
                // label width.
                DailyGoalChip(
                    minutes = dailyGoals[0],
                    isSelected = selectedGoal == dailyGoals[0],
                    onClick = { onGoalSelected(dailyGoals[0]) },
                    modifier = Modifier.weight(1f)
                )

                // For example, a selectedGoal of 10 selects only this chip, and tapping it calls
                // onGoalSelected(10).
                DailyGoalChip(
                    minutes = dailyGoals[1],
                    isSelected = selectedGoal == dailyGoals[1],
                    onClick = { onGoalSelected(dailyGoals[1]) },
                    modifier = Modifier.weight(1f)
                )
            }

            // Mirrors the first row for the third and fourth goals, making a two-by-two grid.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
                verticalAlignment = Alignment.Top
            ) {
                // The third chip carries 15 minutes, which DailyGoalChip matches to its 15-minute
                // description through its else branch.
                DailyGoalChip(
                    minutes = dailyGoals[2],
                    isSelected = selectedGoal == dailyGoals[2],
                    onClick = { onGoalSelected(dailyGoals[2]) },
                    modifier = Modifier.weight(1f)
                )

                // The fourth chip carries 20 minutes. DailyGoalChip has no branch for 20, so this
                // chip shows the same description text as the 15-minute chip.
                DailyGoalChip(
                    minutes = dailyGoals[3],
                    isSelected = selectedGoal == dailyGoals[3],
                    onClick = { onGoalSelected(dailyGoals[3]) },
                    modifier = Modifier.weight(1f)
                )
            }
        }

        // An l gap separates the grid from the buttons below it.
        Spacer(modifier = Modifier.height(KwysvaSpacing.l))

        // Next depends only on selectedGoal being non-null, not on it being one of the four
        // values. For example, a selectedGoal of 30 highlights no chip but still enables next.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            verticalAlignment = Alignment.Top
        ) {
            // Back and next split the row equally at the same 56 dp height, so they line up
            // whatever their labels.
            OutlinedButton(
                onClick = onBack,
                modifier = Modifier
                    .weight(1f)
                    .height(56.dp),
                shape = KwysvaShapes.md,
                colors = ButtonDefaults.outlinedButtonColors(contentColor = themeColors.primaryText)
            ) {
                Text(text = strings.onboardingBack)
            }

            // Disabled while selectedGoal is null, so onNext never runs before a goal is chosen.
            Button(
                onClick = onNext,
                modifier = Modifier
                    .weight(1f)
                    .height(56.dp),
                shape = KwysvaShapes.md,
                colors = ButtonDefaults.buttonColors(
                    containerColor = themeColors.actionButtonBackground,
                    contentColor = themeColors.actionButtonContent
                ),
                enabled = selectedGoal != null
            ) {
                Text(text = strings.onboardingNext)
            }
        }
    }
}
