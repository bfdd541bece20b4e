/*
 * Composables that draw the daily challenge round cards. RoundOverviewCard previews one upcoming
 * round, and PreviousRoundsSection lists finished rounds by calling PreviousRoundItem for each
 * result. All three take the colour scheme from the caller and choose a tile colour by round
 * position from the same palette, so a round keeps its colour in both views. Game names come from
 * gameTypeName, and the strings default to the current composition's string resources when none
 * are passed.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import model.game.DailyChallengeRound
import model.game.DailyChallengeRoundResult
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.StringResources
import resources.localStringResources

/**
 * Preview of one upcoming round: its game type and how many questions it has.
 */
@Composable
internal fun RoundOverviewCard(
    round: DailyChallengeRound,
    roundIndex: Int,
    themeColors: KwysvaColorScheme,
    strings: StringResources = localStringResources.current
) {
    // Wraps the palette so any round count works: with four colours, index 5 gets colour 1. An
    // empty palette throws ArithmeticException here.
    val tileColor = themeColors.tilePalette[roundIndex % themeColors.tilePalette.size]
    // The card spans the full width, and the colour tile, a gap and the text column sit in one
    // vertically centred row inside it.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = KwysvaShapes.lg,
        colors = CardDefaults.cardColors(containerColor = themeColors.cardBackground)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.m),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A fixed 56 dp square is filled with the round's palette colour, with the game emoji
            // centred on it.
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .background(tileColor, KwysvaShapes.md),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = round.gameType.emoji,
                    fontSize = 28.sp
                )
            }
            Spacer(Modifier.width(KwysvaSpacing.m))
            Column {
                // roundIndex is zero-based, so the label is built from roundIndex + 1: the first
                // round, at index 0, reads as round 1.
                Text(
                    text = strings.dailyChallengeRoundLabel(roundIndex + 1),
                    color = themeColors.secondaryText,
                    style = MaterialTheme.typography.labelSmall
                )
                Text(
                    text = gameTypeName(strings, round.gameType),
                    color = themeColors.primaryText,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                )
                // gameTypeName is called a second time here, so the question line repeats the game
                // name shown in the title above it. For example, a round of 10 questions passes 10
                // and that name to the formatter.
                Text(
                    text = strings.dailyChallengeQuestionsAlong(
                        round.questionCount,
                        gameTypeName(strings, round.gameType)
                    ),
                    color = themeColors.secondaryText,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

/**
 * Shows a heading, then one PreviousRoundItem per result, stacked top to bottom in list order.
 */
@Composable
internal fun PreviousRoundsSection(roundResults: List<DailyChallengeRoundResult>, themeColors: KwysvaColorScheme, strings: StringResources = localStringResources.current) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = strings.dailyChallengeCompletedRounds,
            color = themeColors.primaryText,
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold)
        )
        Spacer(Modifier.height(KwysvaSpacing.s))

        // The list position, not any round number in the result, is passed as roundIndex, so
        // reordering the list changes which tile colour each item gets.
        roundResults.forEachIndexed { index, result ->
            PreviousRoundItem(result = result, roundIndex = index, themeColors = themeColors, strings = strings)
            // The spacer goes only between items, not after the last one. An empty list still
            // shows the heading with nothing under it.
            if (index < roundResults.lastIndex) {
                Spacer(Modifier.height(KwysvaSpacing.s))
            }
        }
    }
}

/**
 * Compact summary of one finished round: time on the left, score as a percentage and a raw count
 * on the right.
 */
@Composable
internal fun PreviousRoundItem(result: DailyChallengeRoundResult, roundIndex: Int, themeColors: KwysvaColorScheme, strings: StringResources = localStringResources.current) {
    // Uses the same index-to-colour rule as RoundOverviewCard, so a completed round keeps the tile
    // colour it had in the overview. An empty palette throws ArithmeticException on the modulo.
    val tileColor = themeColors.tilePalette[roundIndex % themeColors.tilePalette.size]
    // A round with no questions would divide by zero and give NaN, so it shows 0% instead.
    // questionsCorrect is not clamped, so a count above the total shows more than 100%.
    val accuracy = if (result.questionsTotal > 0) {
        // Float division keeps the fraction: 7 correct out of 10 gives 0.7, which later shows as
        // 70%.
        result.questionsCorrect.toFloat() / result.questionsTotal
    } else 0f

    // The card background is drawn at 70% opacity, so completed rounds look lighter than the
    // overview cards, which use full opacity.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(containerColor = themeColors.cardBackground.copy(alpha = 0.7f)),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.s),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 36 dp tile and its 18 sp emoji are smaller than the 56 dp tile and 28 sp emoji
            // of the overview card.
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .background(tileColor, KwysvaShapes.sm),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = result.gameType.emoji,
                    fontSize = 18.sp
                )
            }
            Spacer(Modifier.width(KwysvaSpacing.s))
            // The weight takes the leftover width, which pushes the score column to the end edge.
            Column(modifier = Modifier.weight(1f)) {
                // A fixed middle dot and a literal Q join the game name and question count, so
                // this part of the line does not come from the string resources.
                Text(
                    text = "${gameTypeName(strings, result.gameType)} · ${result.questionsTotal} Q",
                    color = themeColors.primaryText,
                    style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Medium)
                )
                Text(
                    text = strings.dailyChallengeTime(result.timeTakenSeconds),
                    color = themeColors.secondaryText,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(
                    text = "${(accuracy * 100).toInt()}%",
                    color = themeColors.primaryText,
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold)
                )
                // The raw count sits under the percentage, for example 2/3, so it still shows as
                // 0/0 when an empty round was forced to 0%.
                Text(
                    text = "${result.questionsCorrect}/${result.questionsTotal}",
                    color = themeColors.secondaryText,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}
