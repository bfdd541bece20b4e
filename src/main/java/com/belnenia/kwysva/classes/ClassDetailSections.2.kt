/*
 * Renders two kinds of per-student card for a class screen: a member card with name, optional
 * progress line and solved-task count, and a leaderboard card with rank, name, solved tasks,
 * finished lessons and optional progress. Both pick their background from the theme's cardPalette
 * by colorIndex modulo the palette size, and both read texts from the string composition local.
 * They build the progress text the same way: the tracking label alone, or that label plus a space
 * and the formatted percentage when one is known.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.ClassMemberData
import com.belnenia.kwysva.model.LeaderboardEntry
import resources.KwysvaShapes
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Shows one class member. colorIndex and isCurrentUser default to 0 and false, and the default
 * onClick does nothing, so a caller can render a card whose taps have no effect.
 */
@Composable
fun MemberCard(
    member: ClassMemberData,
    colorIndex: Int = 0,
    isCurrentUser: Boolean = false,
    onClick: () -> Unit = {}
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // colorIndex wraps around the palette, so any count of cards can share a few colors (index 7
    // with 5 colors gives 2). colorIndex must not be negative, because Kotlin's % keeps the sign
    // and the index would fall outside the list. An empty palette throws on the division.
    val cardColor = themeColors.cardPalette[colorIndex % themeColors.cardPalette.size]
    // The current user's card is drawn at 70% opacity so it stands out from the other members.
    val containerColor = if (isCurrentUser) cardColor.copy(alpha = 0.7f) else cardColor

    // Taps reach onClick only when isCurrentUser is false, so the current user's own card does not
    // respond to them.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !isCurrentUser, onClick = { onClick() }),
        shape = KwysvaShapes.card,
        colors = CardDefaults.cardColors(
            containerColor = containerColor,
            contentColor = themeColors.cardContentColor
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // Name
            Text(
                text = "${member.firstName} ${member.lastName}",
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            // The 6 dp gap under the name is always present, whether or not the progress line
            // follows it.
            Spacer(modifier = Modifier.height(6.dp))

            // Progress tracking indicator (only shown when tracking is active)
            if (member.progressRequested) {
                // When no percentage is known, only the tracking label is shown, with no trailing
                // space.
                val progressText = if (member.percentageComplete != null) {
                    strings.progressTracking + " " + strings.percentCompleteFormat(member.percentageComplete)
                } else {
                    strings.progressTracking
                }
                Text(
                    text = progressText,
                    style = MaterialTheme.typography.bodySmall,
                    color = themeColors.cardContentColor.copy(alpha = 0.7f)
                )
                // This 4 dp gap belongs to the progress block. Without tracking, the solved count
                // sits directly 6 dp below the name.
                Spacer(modifier = Modifier.height(4.dp))
            }

            // Solved tasks, right-aligned below progress
            Text(
                text = strings.solvedTasksFormat(member.solvedCount),
                style = MaterialTheme.typography.bodySmall,
                color = themeColors.cardContentColor.copy(alpha = 0.7f),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.End
            )
        }
    }
}

/**
 * Shows one leaderboard entry as a card with no click handling. Rank, names and counts are taken
 * from entry as they are, and nothing is sorted or computed here beyond the choice of texts and
 * colors.
 */
@Composable
fun LeaderboardCard(
    entry: LeaderboardEntry,
    colorIndex: Int = 0
) {
    val themeColors = LocalKwysvaColors.current

    // Full content color for the top rank, dimmer for the following ranks
    val rankColor = when (entry.rank) {
        1 -> themeColors.cardContentColor
        2 -> themeColors.cardContentColor.copy(alpha = 0.8f)
        // Ranks 2 and 3 share 0.8 alpha. Every other value, including 0 or a negative rank, gets
        // 0.6.
        3 -> themeColors.cardContentColor.copy(alpha = 0.8f)
        else -> themeColors.cardContentColor.copy(alpha = 0.6f)
    }

    // Unlike MemberCard, this card gets no fillMaxWidth of its own, so its width comes from its
    // content and the parent's constraints.
    Card(
        shape = KwysvaShapes.card,
        colors = CardDefaults.cardColors(
            containerColor = themeColors.cardPalette[colorIndex % themeColors.cardPalette.size],
            contentColor = themeColors.cardContentColor
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        val strings = LocalStringResources.current
        Column(modifier = Modifier.padding(16.dp)) {
            // Rank badge
            Text(
                text = "#${entry.rank}",
                style = MaterialTheme.typography.headlineMedium,
                fontWeight = FontWeight.ExtraBold,
                color = rankColor,
                lineHeight = MaterialTheme.typography.headlineMedium.fontSize
            )

            // A zero-height spacer adds no space. The rank's line height, set equal to its font
            // size, already keeps the name close below it.
            Spacer(modifier = Modifier.height(0.dp))

            // Name
            Text(
                text = "${entry.firstName} ${entry.lastName}",
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            Spacer(modifier = Modifier.height(6.dp))

            Text(
                text = strings.solvedTasksFormat(entry.solvedTasksCount),
                style = MaterialTheme.typography.bodySmall,
                color = themeColors.cardContentColor.copy(alpha = 0.7f)
            )

            // Only 2 dp separate the solved-task line from the lessons line, a tighter gap than
            // the 6 dp under the name.
            Spacer(modifier = Modifier.height(2.dp))

            // Only the exact counts 1 and 2–4 get their own wording. Zero, 5 and above, including
            // 22–24, use the general form.
            val lessonsText = when (entry.finishedLessonsCount) {
                1 -> strings.lessonFinished
                2, 3, 4 -> strings.lessonsFinished2_4
                else -> strings.lessonsFinished
            }
            // Example: 3 finished lessons gives "3" followed by lessonsFinished2_4, and 0 gives
            // "0" followed by the general lessonsFinished text.
            Text(
                text = "${entry.finishedLessonsCount} $lessonsText",
                style = MaterialTheme.typography.bodySmall,
                color = themeColors.cardContentColor.copy(alpha = 0.7f)
            )

            if (entry.progressRequested) {
                // The spacer sits inside the condition, so the card does not end with an empty gap
                // when tracking is off.
                Spacer(modifier = Modifier.height(4.dp))
                // The same rule as in MemberCard applies here: a null percentage shows only the
                // tracking label.
                val progressText = if (entry.percentageComplete != null) {
                    strings.progressTracking + " " + strings.percentCompleteFormat(entry.percentageComplete)
                } else {
                    strings.progressTracking
                }
                Text(
                    text = progressText,
                    style = MaterialTheme.typography.bodySmall,
                    color = themeColors.cardContentColor.copy(alpha = 0.7f)
                )
            }
        }
    }
}
