/*
 * Renders the daily challenge round screen as a centred scrolling column. The column shows the
 * 1-based round label, an overview card for the current round, the results of finished rounds and
 * one action button. Everything is read from a single DailyChallengeUiState, and the only thing
 * sent back is the current round, passed to onStartRound when the button is tapped. The button
 * label depends on allRoundsCompleted and currentRoundIndex, and isSubmittingRound both disables
 * the button and swaps its contents for a waiting label. As an extension on AnimatedContentScope,
 * DailyChallengeRoundContent can only be called inside an AnimatedContent content block.
 */
package com.belnenia.kwysva.games

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.HourglassTop
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.presentation.DailyChallengeUiState
import com.belnenia.kwysva.utils.formatString
import model.game.DailyChallengeRound
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.StringResources

// Content shown for one animated round of the daily challenge.
@Composable
internal fun AnimatedContentScope.DailyChallengeRoundContent(
    animatedRoundIndex: Int,
    uiState: DailyChallengeUiState,
    themeColors: KwysvaColorScheme,
    strings: StringResources,
    onStartRound: (DailyChallengeRound) -> Unit
) {
    // wrapContentWidth centres the capped column when the screen is wider than 480dp.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .wrapContentWidth(Alignment.CenterHorizontally)
    ) {
        // widthIn comes before fillMaxWidth, so the column fills the screen only up to 480dp. The
        // padding sits inside that cap, and scrolling is applied last so the padding stays outside
        // the scrolled content.
        Column(
            modifier = Modifier
                .widthIn(max = 480.dp)
                .fillMaxWidth()
                .padding(horizontal = KwysvaSpacing.l)
                .padding(bottom = KwysvaSpacing.l)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Round indicator
            Text(
                text = strings.dailyChallengeRoundOf
                    .formatString(animatedRoundIndex + 1, uiState.totalRounds),
                style = MaterialTheme.typography.labelMedium,
                color = themeColors.secondaryText
            )

            // The round indicator above is 1-based: animatedRoundIndex 2 with 5 total rounds
            // passes 3 and 5 to the format string.
            Spacer(modifier = Modifier.height(KwysvaSpacing.l))

            // Round overview card
            uiState.currentRound?.let { round ->
                RoundOverviewCard(round, animatedRoundIndex, themeColors, strings)
            }

            // This gap stays even when there is no current round and the overview card is skipped.
            Spacer(modifier = Modifier.height(KwysvaSpacing.xl))

            // Previous round results (after some rounds completed)
            if (uiState.roundResults.isNotEmpty()) {
                // Shown only once at least one round result exists, together with its trailing
                // gap.
                PreviousRoundsSection(uiState.roundResults, themeColors, strings)
                // This spacer is inside the if, so with no results the button follows the overview
                // gap directly and no doubled gap appears.
                Spacer(modifier = Modifier.height(KwysvaSpacing.xl))
            }

            // Taps do nothing while currentRound is null. The button is disabled during a submit
            // so a second tap can't start a round mid-submit.
            Button(
                onClick = {
                    uiState.currentRound?.let { round ->
                        onStartRound(round)
                    }
                },
                enabled = !uiState.isSubmittingRound,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                shape = KwysvaShapes.card,
            ) {
                // While submitting, the hourglass and "submitting" label replace the challenge
                // label.
                if (uiState.isSubmittingRound) {
                    // The Button lays its content out in a row, so the width spacers below add
                    // horizontal room between icon and text rather than height.
                    Icon(
                        imageVector = Icons.Default.HourglassTop,
                        contentDescription = null,
                        tint = themeColors.primaryText
                    )
                    Spacer(modifier = Modifier.width(KwysvaSpacing.xs))
                    // The submitting label replaces all three challenge labels, whatever
                    // allRoundsCompleted and currentRoundIndex hold.
                    Text(
                        text = strings.submitting,
                        style = MaterialTheme.typography.bodyLarge
                    )
                } else {
                    // The trophy icon shows whenever no submit is running, including after every
                    // round is complete.
                    Icon(
                        imageVector = Icons.Default.EmojiEvents,
                        contentDescription = null,
                        tint = themeColors.primaryText
                    )
                    Spacer(modifier = Modifier.width(KwysvaSpacing.xs))
                    Text(
                        text = when {
                            // Order matters: allRoundsCompleted is checked first, so it wins over
                            // the index-0 "start" label.
                            uiState.allRoundsCompleted -> strings.dailyChallengeCompleteChallenge
                            // Index 0 means no round has started yet. For example, index 2 of 5
                            // with rounds left falls through to dailyChallengeContinue.
                            uiState.currentRoundIndex == 0 -> strings.dailyChallengeStartChallenge
                            else -> strings.dailyChallengeContinue
                        },
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }

            // This fixed 32 dp gap sits inside the scrolled content. The column's bottom padding
            // is added outside it, so the button never ends flush with the scroll end.
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}

/**
 * Looks up the vector for the round's game type through gameTypeIcon. Padding is applied before
 * size, so the icon draws at 40 dp inside a 72 by 56 dp footprint (40 plus 2×16 wide, 40 plus 2×8
 * tall).
 */
@Composable
private fun RoundOverviewIcon(
    round: DailyChallengeRound,
    themeColors: KwysvaColorScheme
) {
    // The icon is decorative, so it has no content description.
    Icon(
        imageVector = gameTypeIcon(round.gameType),
        contentDescription = null,
        modifier = Modifier.padding(16.dp, 8.dp).size(40.dp),
        tint = themeColors.tileContent
    )
}
