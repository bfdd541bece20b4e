/*
 * Two end-of-challenge views. DailyChallengeFinalizingView is shown while the result is being
 * settled: it calls onComplete when it enters composition and shows either a spinner or a
 * finishing message, depending on isCompleting. DailyChallengeCompleteView then shows the settled
 * result through the shared GameCompleteView. It builds the stat lists, an optional streak line
 * and one coloured line per round, and hands onDismiss to its single Done action.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belnenia.kwysva.components.Mascot
import com.belnenia.kwysva.games.components.GameCompleteAction
import com.belnenia.kwysva.games.components.GameCompleteStat
import com.belnenia.kwysva.games.components.GameCompleteView
import com.belnenia.kwysva.utils.formatString
import model.game.DailyChallengeResult
import model.game.DailyChallengeRoundResult
import resources.KwysvaColorScheme
import resources.localStringResources

// Shown while a daily challenge is being settled; triggers completion once on entry.
@Composable
internal fun DailyChallengeFinalizingView(
    isCompleting: Boolean,
    themeColors: resources.KwysvaColorScheme,
    onComplete: () -> Unit,
) {
    // The strings are read from the composition local here rather than passed in as a parameter,
    // unlike in the round card composables.
    val strings = localStringResources.current
    // Keyed on Unit, so onComplete fires once each time this view enters composition; later
    // recompositions, such as isCompleting flipping, do not fire it again.
    LaunchedEffect(Unit) {
        // The effect's key never changes, so the lambda called is the one captured at launch, and
        // a new onComplete passed later is not picked up.
        onComplete()
    }
    // Both branches sit in the same padded, centred column, so switching isCompleting swaps the
    // content without moving the container.
    Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The spinner and progress text show only while isCompleting is true. Otherwise a single
        // finishing message is shown.
        if (isCompleting) {
            // A fixed 48 dp spinner drawn in the scheme's progress fill colour.
            CircularProgressIndicator(
                modifier = Modifier.size(48.dp),
                color = themeColors.progressFill,
            )
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = strings.dailyChallengeCalculating,
                color = themeColors.primaryText,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = strings.dailyChallengeAddingXpStreak,
                color = themeColors.secondaryText,
                style = MaterialTheme.typography.bodyMedium,
            )
        } else {
            // This text-only state has no spinner. Which state shows depends only on the
            // isCompleting value given by the caller.
            Text(
                text = strings.dailyChallengeFinishingUp,
                color = themeColors.primaryText,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}

// Completion summary: score and XP stats, optional streak bonus, and per-round breakdown.
@Composable
internal fun DailyChallengeCompleteView(
    result: DailyChallengeResult,
    roundResults: List<DailyChallengeRoundResult>,
    themeColors: resources.KwysvaColorScheme,
    onDismiss: () -> Unit,
) {
    val strings = localStringResources.current
    // The score and the earned XP always appear, whatever the streak. The XP value gets a leading
    // plus sign, so 40 XP reads as +40.
    val primaryStats = listOf(
        GameCompleteStat(strings.dailyChallengeTotalScore, "${result.totalScore}", themeColors.accent),
        GameCompleteStat(strings.xpEarned, "+${result.xpEarned}", themeColors.success),
    )
    // A streak bonus of zero or less hides both the bonus row and the total XP row, leaving only
    // the primary stats.
    val secondaryStats = if (result.streakBonus > 0) listOf(
        GameCompleteStat(strings.dailyChallengeStreakBonus, "+${result.streakBonus}", themeColors.success),
        GameCompleteStat(strings.dailyChallengeTotalXp, "+${result.totalXp}", themeColors.success),
    ) else emptyList()
    // A streak of one day or less produces no suffix, so the streak line first shows at two days.
    val streakSuffix = if (result.challengeStreak > 1) {
        // The streak count is put into the localised days template through formatString.
        formatString(strings.dailyChallengeStreakDays, result.challengeStreak)
    } else null
    // formattedContent is null when there is neither a streak line nor any round, so
    // GameCompleteView gets no empty column.
    GameCompleteView(
        mascot = Mascot.CHAMPION,
        title = strings.dailyChallengeCompleteTitle,
        primaryStats = primaryStats,
        themeColors = themeColors,
        actions = listOf(
            GameCompleteAction(strings.dailyChallengeDone, onDismiss, primary = true),
        ),
        subtitle = strings.dailyChallengeCompleteSubtitle,
        secondaryStats = secondaryStats,
        extraContent = if (streakSuffix != null || roundResults.isNotEmpty()) {
            {
                // The streak line comes first, then the round lines, all centred in a full-width
                // column with 8 dp of padding above and below.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    if (streakSuffix != null) {
                        // The streak line is the first-today text and the streak suffix joined by
                        // one space.
                        Text(
                            text = strings.dailyChallengeFirstToday + " " + streakSuffix,
                            color = themeColors.success,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                            modifier = Modifier.padding(bottom = 8.dp),
                        )
                    }
                    // Draws one line per round in list order, coloured by the best outcome the
                    // round reached.
                    roundResults.forEach { round ->
                        val color = when {
                            // Checked before isCorrectOrder, so a perfect arrangement takes the
                            // success colour even when the order is also correct.
                            round.isPerfectArrangement -> themeColors.success
                            // A correct order without a perfect arrangement gets the accent
                            // colour. A round with neither falls back to the secondary text
                            // colour.
                            round.isCorrectOrder -> themeColors.accent
                            else -> themeColors.secondaryText
                        }
                        // "%,d" groups digits by the default locale, so a score of 12345 reads as
                        // "12,345" in an English locale.
                        Text(
                            text = "${round.puzzleEmoji} ${"%,d".format(round.score)} ${strings.labelPtsSuffix}",
                            color = color,
                            fontSize = 13.sp,
                            modifier = Modifier.padding(vertical = 1.dp),
                        )
                    }
                }
            }
        } else null,
    )
}
