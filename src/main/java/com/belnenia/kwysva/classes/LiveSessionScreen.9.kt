/*
 * Renders the screen shown after a live-session answer is submitted. It is one scrolling list. The
 * first item is a result card built from AnswerFeedback, followed by a leaderboard header and one
 * LeaderboardEntryRow per entry when entries exist. isCorrect picks the icon, tint, title and card
 * tint together. correctAnswer is used only on a wrong answer, and pointsAwarded decides whether a
 * badge appears. Colours come from LocalKwysvaColors and text from LocalStrings, both read from
 * the composition. Nothing here holds state, so the caller recomposes it with new feedback or
 * leaderboard lists.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.CheckCircle
import com.adamglin.phosphoricons.regular.XCircle
import com.belnenia.kwysva.model.LiveSessionLeaderboardEntryData
import com.belnenia.kwysva.utils.formatString

import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStrings

// Feedback card for the submitted answer, followed by the leaderboard when it has entries.
@Composable
internal fun AnswerFeedbackContent(
    feedback: AnswerFeedback,
    leaderboard: List<LiveSessionLeaderboardEntryData>,
    modifier: Modifier = Modifier
) {
    // Both values are read through composition locals, so if the provided strings or colours
    // change, this content recomposes with them.
    val strings = LocalStrings.current
    val themeColors = LocalKwysvaColors.current

    // The caller's modifier sets the outer bounds. The Box fills them and the list inside fills
    // the Box, so the caller alone controls how much space the screen takes.
    Box(modifier = modifier.fillMaxSize()) {
        // Only items the viewport reaches are composed, so a long leaderboard does not build every
        // row at once.
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // The feedback card is the first list item, so it scrolls away with the leaderboard
            // rather than staying pinned.
            item {
                // Only the container colour is overridden. The shape comes from the theme's card
                // shape and the shadow is a fixed 4dp.
                Card(
                    shape = KwysvaShapes.card,
                    colors = CardDefaults.cardColors(
                        containerColor = if (feedback.isCorrect) {
                            // The card background is the same accent or error color as the icon
                            // and title, at 15% opacity.
                            themeColors.accent.copy(alpha = 0.15f)
                        } else {
                            // The error tint uses the same 15% strength as the accent tint, so a
                            // correct and a wrong result differ only in hue.
                            themeColors.error.copy(alpha = 0.15f)
                        }
                    ),
                    elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
                ) {
                    // spacedBy puts one KwysvaSpacing.m gap between each pair of neighbouring
                    // children, whichever of the icon, title, correct-answer line and points badge
                    // are present.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(KwysvaSpacing.xl),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m)
                    ) {
                        // The icon has no content description because the title below states the
                        // same result in text.
                        Icon(
                            imageVector = if (feedback.isCorrect) {
                                PhosphorIcons.Regular.CheckCircle
                            } else {
                                PhosphorIcons.Regular.XCircle
                            },
                            contentDescription = null,
                            modifier = Modifier.size(48.dp),
                            tint = if (feedback.isCorrect) themeColors.accent else themeColors.error
                        )
                        // The title uses the same accent-or-error colour as the icon, so the
                        // result is carried both by the glyph and by the text.
                        Text(
                            text = if (feedback.isCorrect) strings.liveSessionCorrectExclaim else strings.incorrect,
                            style = MaterialTheme.typography.headlineSmall,
                            fontWeight = FontWeight.Bold,
                            color = if (feedback.isCorrect) themeColors.accent else themeColors.error
                        )
                        // The correct answer is shown only after a wrong answer, since a right one
                        // already matches it.
                        if (!feedback.isCorrect) {
                            // Centred so that an answer long enough to wrap stays aligned with the
                            // centred icon and title above it.
                            Text(
                                text = formatString(strings.liveSessionCorrectAnswerLabel, feedback.correctAnswer),
                                style = MaterialTheme.typography.bodyLarge,
                                color = themeColors.secondaryText,
                                textAlign = TextAlign.Center
                            )
                        }
                        // Zero or negative points show no points badge.
                        if (feedback.pointsAwarded > 0) {
                            // For example, 3 points shows the badge and 0 shows none. The badge
                            // sits on a 10% accent tint even on a wrong-answer card, whose
                            // background is error-tinted.
                            Surface(
                                shape = KwysvaShapes.sm,
                                color = themeColors.accent.copy(alpha = 0.1f)
                            ) {
                                // The badge text is delegated to answerFeedbackText, which
                                // receives the same strings, feedback and colours this function
                                // already read.
                                answerFeedbackText(strings, feedback, themeColors)
                            }
                        }
                    }
                }
            }

            // With an empty leaderboard the header is left out too, so only the feedback card
            // shows.
            if (leaderboard.isNotEmpty()) {
                // The header is a separate list item, so it scrolls away with the rows and is not
                // pinned.
                item {
                    Text(
                        text = strings.leaderboard,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                        color = themeColors.primaryText
                    )
                }
                // Compose requires every key in one lazy list to be distinct, so two entries with
                // the same userId would throw. Each row shows the rank the server gave the entry.
                itemsIndexed(leaderboard, key = { _, entry -> entry.userId }) { index, entry ->
                    LeaderboardEntryRow(entry)
                }
            }
        }
    }
}
