/*
 * Renders a fixed-width challenge result card from one ChallengeResultsResponse and keeps no state
 * of its own. It takes colors and strings from composition locals. The isChallenger perspective is
 * resolved once into local name and score values before layout, so every Text below reads those
 * locals rather than the raw challenger and challenged fields. Layout runs top to bottom: title, a
 * score row, an optional rivalry line, then a divider and a footer.
 */
package com.belnenia.kwysva.sharing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.belnenia.kwysva.model.ChallengeResultsResponse

import resources.KwysvaShapes
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Branded 400dp "victory card" for a challenge reveal — side-by-side
 * challenger vs challenged with scores + a small rivalry-record line.
 *
 * `isChallenger` flips which side is the user. Caller passes the correct
 * values for their pov.
 */
@Composable
fun ShareableChallengeResultCard(
    results: ChallengeResultsResponse,
    isChallenger: Boolean,
    modifier: Modifier = Modifier,
) {
    // Palette and localized strings come from the enclosing composition, so the card follows
    // whatever theme and language the caller's providers supply.
    val c = LocalKwysvaColors.current
    val s = LocalStringResources.current

    // Each pair picks between the same two fields by isChallenger; e.g. with isChallenger false,
    // challengerScore 7 and challengedScore 5 give myScore 5 and oppScore 7.
    val myScore = if (isChallenger) results.challengerScore else results.challengedScore
    val oppScore = if (isChallenger) results.challengedScore else results.challengerScore
    // A null name falls back to a localized string, so both names are non-null Strings for the
    // Text calls and the rivalry line.
    val oppName = (if (isChallenger) results.challengedName else results.challengerName)
        ?: s.classDetailOpponent
    val myName = (if (isChallenger) results.challengerName else results.challengedName)
        ?: s.classDetailYouSuffix

    // The 400dp width gives the card the same size wherever it is composed, and zero elevation
    // draws no shadow.
    Card(
        modifier = modifier.width(400.dp),
        shape = KwysvaShapes.card,
        colors = CardDefaults.cardColors(containerColor = c.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = s.shareableChallengeTitle,
                color = c.primaryText,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(12.dp))
            // SpaceEvenly puts equal gaps around the two score columns and the versus label. Top
            // alignment keeps both name lines level even when one column is taller.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = myName,
                        color = c.secondaryText,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // The user's score uses the accent color and the opponent's uses primaryText,
                    // which is what marks the user's side on the card.
                    Text(
                        text = "$myScore",
                        color = c.accent,
                        style = MaterialTheme.typography.headlineLarge,
                        fontWeight = FontWeight.Bold,
                    )
                }
                Text(
                    text = s.globalChallengeVersus,
                    color = c.tertiaryText,
                    style = MaterialTheme.typography.titleLarge,
                )
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = oppName,
                        color = c.secondaryText,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Text(
                        text = "$oppScore",
                        color = c.primaryText,
                        style = MaterialTheme.typography.headlineLarge,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
            // The line appears only when rivalry is non-null. It puts the opponent name before
            // wins and losses joined by an en dash, e.g. wins 3 and losses 1 print "Opponent 3–1".
            results.rivalry?.let { rivalry ->
                Spacer(Modifier.height(8.dp))
                Text(
                    text = "$oppName ${rivalry.wins}–${rivalry.losses}",
                    color = c.secondaryText,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Spacer(Modifier.height(12.dp))
            // The divider reuses the progress-track color at half alpha.
            HorizontalDivider(color = c.progressTrack.copy(alpha = 0.5f))
            Spacer(Modifier.height(8.dp))
            // The footer is a literal rather than a string resource, so it stays the same in every
            // language.
            Text(
                text = "sharecard.example",
                modifier = Modifier.fillMaxWidth(),
                color = c.tertiaryText,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
        }
    }
}
