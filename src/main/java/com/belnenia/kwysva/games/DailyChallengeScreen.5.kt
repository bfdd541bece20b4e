/*
 * Screen shown when today's challenge has already been played. It stacks a success icon, a title,
 * body text, a card of three results read from the DailyChallenge, and a back button that calls
 * onDismiss. DailyChallengeStatItem draws each result as a large value over a small label, and the
 * caller chooses the value colour. Nothing here changes state; the only output is the onDismiss
 * call.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.CheckCircle

import model.game.DailyChallenge

import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Read-only summary for a daily challenge that has already been played; onDismiss is the only
 * action it offers.
 */
@Composable
internal fun DailyChallengeAlreadyCompletedView(
    challenge: DailyChallenge,
    themeColors: resources.KwysvaColorScheme,
    onDismiss: () -> Unit
) {
    // The strings come from LocalStringResources, while every colour except the stat labels comes
    // from the themeColors parameter.
    val strings = LocalStringResources.current
    // Everything sits in one centred column with 24 dp padding, and the spacers below set the gaps
    // between the icon, the text, the card and the button.
    Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // No content description because the title text below says the same thing.
        Icon(
            imageVector = PhosphorIcons.Regular.CheckCircle,
            contentDescription = null,
            modifier = Modifier.size(72.dp),
            tint = themeColors.success
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Titre
        Text(
            text = strings.dailyChallengeAlreadyCompletedTitle,
            color = themeColors.success,
            style = MaterialTheme.typography.headlineMedium
        )

        Spacer(modifier = Modifier.height(8.dp))

        // Sous-titre
        Text(
            text = strings.dailyChallengeAlreadyCompletedBody,
            color = themeColors.primaryText,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )

        // The results card below is limited to 80% of the column width and uses the scheme's card
        // background.
        Spacer(modifier = Modifier.height(24.dp))

        // Résultats du jour
        Card(
            colors = CardDefaults.cardColors(containerColor = themeColors.cardBackground),
            modifier = Modifier.fillMaxWidth(0.8f)
        ) {
            // An inner padding of 16 dp keeps the card title and the stats away from the card
            // edge.
            Column(modifier = Modifier.padding(16.dp)) {
                // Titre de la carte
                Text(
                    text = strings.dailyChallengeAlreadyCompletedCardTitle,
                    color = themeColors.primaryText,
                    style = MaterialTheme.typography.labelLarge,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(modifier = Modifier.height(16.dp))
                // SpaceEvenly gives the three stats equal gaps, at both ends as well, whatever the
                // width of each value.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    // The raw score is shown with no formatting or grouping.
                    DailyChallengeStatItem(
                        label = strings.dailyChallengeAlreadyCompletedStatScore,
                        value = "${challenge.totalScore}",
                        color = themeColors.dailyChallenge
                    )
                    // Progress prints as done over target, e.g. 7 of 10 steps gives "7/10";
                    // nothing clamps it, so a count above the target shows as it is.
                    DailyChallengeStatItem(
                        label = strings.dailyChallengeAlreadyCompletedStatSteps,
                        value = "${challenge.stepsCompleted}/${challenge.targetSteps}",
                        color = themeColors.accent
                    )
                    // The HP colour follows challenge.completed, not the HP value: a run with
                    // health left but not completed still shows in the error colour.
                    DailyChallengeStatItem(
                        label = strings.dailyChallengeAlreadyCompletedStatHp,
                        value = "${challenge.healthRemaining}",
                        color = if (challenge.completed) themeColors.success else themeColors.error
                    )
                }
            }
        }

        // The larger 32 dp gap sets the back button apart from the results card.
        Spacer(modifier = Modifier.height(32.dp))

        // Bouton pour retourner
        TextButton(
            onClick = onDismiss
        ) {
            // The button label uses the primary colour from the passed scheme, not the button's
            // default content colour.
            Text(
                text = strings.backAction,
                color = themeColors.primary
            )
        }
    }
}

/**
 * Statistique compacte pour la vue "déjà complété".
 */
@Composable
internal fun DailyChallengeStatItem(label: String, value: String, color: Color) {
    // Label colour comes from the composition local, while the value colour is passed in, so each
    // caller picks its own accent.
    val themeColors = LocalKwysvaColors.current
    // The value sits over the label, both centred, so stats of different widths line up on their
    // centres.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The value uses the bold headline style, so it stands out above its label.
        Text(
            text = value,
            color = color,
            style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold)
        )
        // Every label has the same secondary colour, so the stats differ only in the colour of
        // their values.
        Text(
            text = label,
            color = themeColors.secondaryText,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
