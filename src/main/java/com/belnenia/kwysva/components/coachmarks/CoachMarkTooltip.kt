/*
 * Renders the text card for one coach-mark step: a step counter, the tip, and a row of action
 * buttons. It keeps no state of its own. The step number, total and final-step flag all come from
 * the caller. Its buttons only report taps through onNext and onSkip, so what advancing or
 * skipping means is left to the caller.
 */
package com.belnenia.kwysva.components.coachmarks

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * The card beside the spotlight: "step X / Y", the tip, skip and next. On the final step the
 * next button reads "Got it!" and skip is not offered.
 */
@Composable
fun CoachMarkTooltip(
    tipText: String,
    isFinalStep: Boolean,
    onNext: () -> Unit,
    onSkip: () -> Unit,
    modifier: Modifier = Modifier,
    stepNumber: Int,
    totalSteps: Int,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // The 8 dp elevation gives the card a shadow, so it stands apart from whatever lies behind it.
    Card(
        modifier = modifier,
        shape = KwysvaShapes.card,
        colors = CardDefaults.cardColors(
            containerColor = colors.cardBackground,
            contentColor = colors.cardContentColor,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
    ) {
        Column(
            modifier = Modifier.padding(KwysvaSpacing.m),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
        ) {
            // The numbers are printed as given with no range check. For example, stepNumber 2 and
            // totalSteps 5 read "2 / 5". Whether counting starts at zero or one is up to the
            // caller.
            Text(
                text = "$stepNumber / $totalSteps",
                style = MaterialTheme.typography.labelMedium,
                color = colors.secondaryText,
            )
            Text(
                text = tipText,
                style = MaterialTheme.typography.bodyLarge,
                color = colors.primaryText,
            )
            // spacedBy with Alignment.End packs the buttons against the right edge with small
            // gaps, so the main button keeps its place when skip is hidden.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s, Alignment.End),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Skip is left out on the last step, where the main button already ends the
                // tutorial.
                if (!isFinalStep) {
                    TextButton(onClick = onSkip) {
                        Text(strings.skipTutorial, color = colors.secondaryText)
                    }
                }
                Button(
                    onClick = onNext,
                    shape = KwysvaShapes.md,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colors.actionButtonBackground,
                        contentColor = colors.actionButtonContent,
                    ),
                ) {
                    // The same onNext runs on every step; only the button's label changes on the
                    // final step.
                    Text(if (isFinalStep) strings.gotIt else strings.next)
                }
            }
        }
    }
}
