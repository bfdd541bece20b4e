/*
 * Draws the end of a live session. CompletedSessionContent takes the session, the final
 * leaderboard and the user's answered and correct counts as given, and derives only the accuracy
 * percentage from them. Everything is laid out as items of one LazyColumn: the summary card, a row
 * of three StatCard tiles, the rankings with their heading, and the done button. Each ranking is
 * drawn by LeaderboardEntryRow. Colors come from LocalKwysvaColors and strings from LocalStrings;
 * nothing here changes state, and the only action is the onDone callback.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Check
import com.adamglin.phosphoricons.regular.Question
import com.adamglin.phosphoricons.regular.Target
import com.belnenia.kwysva.model.LiveSessionLeaderboardEntryData
import com.belnenia.kwysva.model.LiveSessionSummaryData
import kotlin.math.roundToInt
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStrings

/**
 * Shows the end-of-session view: an optional summary, the caller's own answered, correct and
 * accuracy figures, the final rankings, and a button that calls onDone.
 */
@Composable
internal fun CompletedSessionContent(
    session: LiveSessionSummaryData,
    leaderboard: List<LiveSessionLeaderboardEntryData>,
    questionsAnswered: Int,
    correctAnswers: Int,
    onDone: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStrings.current
    // Dividing as Float keeps the fraction before rounding, so 2 of 3 gives 66.67, shown as 67,
    // instead of truncating to 66. A zero or negative answered count shows 0 rather than dividing
    // by zero.
    val accuracy = if (questionsAnswered <= 0) 0 else ((correctAnswers * 100f) / questionsAnswered).roundToInt()

    // Every part is its own item, so the summary, stats, rankings and button scroll together as
    // one list separated by the KwysvaSpacing.m gap.
    LazyColumn(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
    ) {
        item {
            // When the summary is null or blank, this item is still emitted but draws nothing.
            session.summaryText?.takeIf { it.isNotBlank() }?.let { summaryText ->
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = KwysvaShapes.md,
                    colors = CardDefaults.cardColors(
                        containerColor = themeColors.tileBackgroundTwo,
                        contentColor = themeColors.tileContentTwo,
                    ),
                ) {
                    Text(
                        text = summaryText,
                        modifier = Modifier.padding(KwysvaSpacing.m),
                        color = themeColors.primaryText,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }

        item {
            // Each StatCard takes weight(1f), so the three split equally the row width left after
            // two KwysvaSpacing.m gaps. Top alignment keeps the cards level when one label wraps
            // to more lines than the others.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
                verticalAlignment = Alignment.Top,
            ) {
                StatCard(
                    label = strings.liveSessionAnswered,
                    value = questionsAnswered.toString(),
                    icon = PhosphorIcons.Regular.Question,
                    modifier = Modifier.weight(1f),
                )
                StatCard(
                    label = strings.correct,
                    value = correctAnswers.toString(),
                    icon = PhosphorIcons.Regular.Check,
                    modifier = Modifier.weight(1f),
                )
                // Accuracy is shown as a whole percent, for example 67%.
                StatCard(
                    label = strings.accuracy,
                    value = "$accuracy%",
                    icon = PhosphorIcons.Regular.Target,
                    modifier = Modifier.weight(1f),
                )
            }
        }

        // The heading and rows appear only together, so an empty leaderboard leaves no heading
        // with nothing under it.
        if (leaderboard.isNotEmpty()) {
            item {
                Text(
                    text = strings.liveSessionFinalRankings,
                    color = themeColors.primaryText,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                )
            }
            // Each userId must be unique within the list, because LazyColumn throws on duplicate
            // keys. The keys also let rows keep their state when the order changes.
            itemsIndexed(leaderboard, key = { _, entry -> entry.userId }) { _, entry ->
                LeaderboardEntryRow(entry = entry)
            }
        }

        item {
            // This adds to the list's spacedBy gap, so the button sits further from the content
            // above.
            Spacer(Modifier.height(KwysvaSpacing.m))
            // The button only calls onDone; what happens next is decided by the caller.
            Button(
                onClick = onDone,
                modifier = Modifier.fillMaxWidth(),
                shape = KwysvaShapes.md,
                colors = ButtonDefaults.buttonColors(
                    containerColor = themeColors.secondaryButtonBackground,
                    contentColor = themeColors.secondaryButtonContent,
                ),
            ) {
                Text(strings.done, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * A card holding an icon and a value, with its label placed outside the card, underneath.
 */
@Composable
private fun StatCard(
    label: String,
    value: String,
    icon: ImageVector,
    modifier: Modifier = Modifier,
) {
    val themeColors = LocalKwysvaColors.current
    // The xs gap separates the card from the label below it; the caller's modifier, carrying the
    // weight, sizes the whole column, and the card fills its width.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = KwysvaShapes.md,
            colors = CardDefaults.cardColors(
                containerColor = themeColors.tertiaryButtonBackground,
                contentColor = themeColors.tertiaryButtonContent,
            ),
            border = themeColors.tileBorderStroke,
        ) {
            // Icon and value stack in a padded inner column, the value a small xxs gap below the
            // icon.
            Column(modifier = Modifier.padding(KwysvaSpacing.m)) {
                // The icon has no content description because the label beneath the card carries
                // the meaning.
                Icon(icon, null)
                Spacer(Modifier.height(KwysvaSpacing.xxs))
                Text(value, fontWeight = FontWeight.ExtraBold, style = MaterialTheme.typography.titleMedium)
            }
        }
        // The label is indented by xs so it starts slightly inside the card's edge rather than
        // flush with it.
        Text(
            text = label,
            modifier = Modifier.padding(start = KwysvaSpacing.xs),
            color = themeColors.secondaryText,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * One ranking row: a rank badge on the left, then the name above the points and answer counts.
 * Each value is shown as stored in the entry; nothing is computed from it.
 */
@Composable
internal fun LeaderboardEntryRow(entry: LiveSessionLeaderboardEntryData) {
    val themeColors = LocalKwysvaColors.current
    // The outer card uses the secondary tile colors and the badge inside it the tertiary button
    // colors, so the rank stands out from the row.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = KwysvaShapes.md,
        border = themeColors.tileBorderStroke,
        colors = CardDefaults.cardColors(
            containerColor = themeColors.tileBackgroundSecondary,
            contentColor = themeColors.tileContentSecondary,
        ),
    ) {
        Row(
            modifier = Modifier.padding(KwysvaSpacing.m),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This nested card is the rank badge. Its end padding sits outside the badge's shape,
            // so it works as a gap before the name column.
            Card(
                shape = KwysvaShapes.md,
                colors = CardDefaults.cardColors(
                    containerColor = themeColors.tertiaryButtonBackground,
                    contentColor = themeColors.tertiaryButtonContent,
                ),
                border = themeColors.tileBorderStroke,
                modifier = Modifier.padding(end = KwysvaSpacing.m),
            ) {
                Text(
                    text = "#${entry.rank ?: "-"}",
                    modifier = Modifier.padding(horizontal = KwysvaSpacing.s, vertical = KwysvaSpacing.xs),
                    fontWeight = FontWeight.Bold,
                )
            }
            // The weight lets the name column take the width left after the rank badge.
            Column(modifier = Modifier.weight(1f)) {
                // The name has no line limit, so a long name wraps and makes the row taller.
                Text(entry.displayName, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                Text(
                    text = "${entry.totalPoints} pts · ${entry.correctAnswers}/${entry.totalAnswered}",
                    color = themeColors.secondaryText,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
