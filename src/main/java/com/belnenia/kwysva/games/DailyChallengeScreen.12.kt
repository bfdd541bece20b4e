/*
 * Renders the already-completed state of a daily challenge with two stateless composables that
 * take their strings and theme colors from the caller. The card content places score, XP earned
 * and round count side by side. Below them, a streak-bonus line appears only when the bonus is
 * positive. The second composable supplies just the text of a go-back label.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.belnenia.kwysva.utils.formatString
import model.game.DailyChallenge
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.StringResources

// Card content of the already-completed daily challenge: stat row and optional streak bonus.
@Composable
private fun ColumnScope.AlreadyCompletedCardContent(
    challenge: DailyChallenge,
    themeColors: KwysvaColorScheme,
    strings: StringResources
) {
    // Padding and centering come from this inner Column, since the ColumnScope receiver alone adds
    // no layout.
    Column(modifier = Modifier.padding(KwysvaSpacing.L), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // Score summary
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            DailyChallengeStatItem(strings.score, challenge.totalScore.toString(), themeColors.accent)
            // XP gets an explicit plus sign, so 50 shows as "+50"; the score shows as a bare
            // number.
            DailyChallengeStatItem(strings.xpEarned, "+${challenge.xpEarned}", themeColors.success)
            // The round count comes from the size of the rounds list, so five rounds show "5".
            DailyChallengeStatItem(strings.dailyChallengeRounds, "${challenge.rounds.size}", themeColors.primaryText)
        }

        // Streak bonus
        if (challenge.streakBonus > 0) {
            // A bonus of zero or below skips this block, so no divider or spacing is drawn.
            Spacer(modifier = Modifier.height(KwysvaSpacing.M))
            HorizontalDivider(color = themeColors.secondaryText.copy(alpha = 0.2f))
            Spacer(modifier = Modifier.height(KwysvaSpacing.M))
            // The formatString call inserts the bonus into the localized template.
            Text(
                text = formatString(strings.dailyChallengeStreakBonusXp, challenge.streakBonus),
                color = themeColors.success,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold)
            )
        }
    }
}

// Label of the go-back button on the already-completed view.
@Composable
private fun RowScope.AlreadyCompletedGoBackLabel(strings: StringResources, themeColors: KwysvaColorScheme) {
    // The RowScope receiver lets this run inside a row-scoped content lambda, such as a button's
    // content.
    Text(
        text = strings.goBack,
        color = themeColors.secondaryText
    )
}
