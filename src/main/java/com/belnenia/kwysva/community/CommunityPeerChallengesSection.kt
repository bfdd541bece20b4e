/*
 * Draws a card that lists the user's enrolled classes under a fixed header and subtitle, with one
 * tappable row per class. Data flows one way: the list comes in, and a tap sends that class's id
 * out through onClassClick, so navigation is left to the caller. The composable holds no state of
 * its own; it reads its text from LocalStringResources.current and most colors from the passed
 * KwysvaColorScheme. An empty list still shows the header and subtitle, just with no rows under
 * them.
 */
package com.belnenia.kwysva.community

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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.CaretRight
import com.adamglin.phosphoricons.regular.UsersThree
import com.belnenia.kwysva.model.ClassSummaryData
import com.belnenia.kwysva.utils.formatString

import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalStringResources

/**
 * Each row's click lambda is remembered with keys onClassClick and that row's classData, so the
 * row gets a new lambda only when the callback or that class object changes between
 * recompositions.
 */
@Composable
fun PeerChallengesSection(
    themeColors: KwysvaColorScheme,
    enrolledClasses: List<ClassSummaryData>,
    onClassClick: (String) -> Unit
) {
    // Read once here so that the header, subtitle, member-count template and caret description all
    // come from the same string set.
    val strings = LocalStringResources.current
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = KwysvaShapes.lg,
        colors = CardDefaults.cardColors(
            containerColor = themeColors.cardBackground,
            contentColor = themeColors.cardContentColor
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        // The outer padding is applied once here, so the header, subtitle and rows all share the
        // same inset from the card edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(KwysvaSpacing.l)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The description is null because the title text right beside it already names the
                // section. The tint is a fixed literal rather than a themeColors value, so this
                // icon keeps its color when the scheme changes.
                Icon(
                    PhosphorIcons.Regular.UsersThree,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color(0xFFFF6B35)
                )
                Text(
                    text = strings.communityPeerChallengesTitle,
                    color = themeColors.cardContentColor,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )
            }
            Spacer(modifier = Modifier.height(KwysvaSpacing.s))
            // Secondary text uses the content color at 0.7 alpha, the same as the member count and
            // caret below, so it reads as less prominent than the titles.
            Text(
                text = strings.communityPeerChallengesSubtitle,
                color = themeColors.cardContentColor.copy(alpha = 0.7f),
                style = MaterialTheme.typography.bodyMedium
            )
            // Rows follow directly in list order. There is no sorting or de-duplication, so a
            // class that appears twice in enrolledClasses is drawn twice, and both rows report the
            // same id.
            Spacer(modifier = Modifier.height(KwysvaSpacing.m))

            // One clickable row per enrolled class
            enrolledClasses.forEach { classData ->
                Surface(
                    onClick = remember(onClassClick, classData) { { onClassClick(classData.id) } },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp),
                    shape = KwysvaShapes.md,
                    color = themeColors.cardContentColor.copy(alpha = 0.15f)
                ) {
                    // SpaceBetween pushes the caret to the far right edge, with the icon and the
                    // text group on the left.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(KwysvaSpacing.m),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) gives this group all the width the caret leaves free. A long
                        // class name is then cut off with an ellipsis instead of pushing the caret
                        // out of the row.
                        Row(
                            modifier = Modifier.weight(1f),
                            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A 32dp circle at 0.2 alpha sits behind a 16dp icon, which leaves 8dp
                            // of tinted margin on each side.
                            Box(
                                modifier = Modifier
                                    .size(32.dp)
                                    .background(
                                        themeColors.cardContentColor.copy(alpha = 0.2f),
                                        CircleShape
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    PhosphorIcons.Regular.UsersThree,
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp),
                                    tint = themeColors.cardContentColor
                                )
                            }
                            Column {
                                // This is limited to one line so that every row keeps the same
                                // height, whatever the length of the class name.
                                Text(
                                    text = classData.name,
                                    color = themeColors.cardContentColor,
                                    fontWeight = FontWeight.Medium,
                                    style = MaterialTheme.typography.bodyMedium,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                                // The localized members template and the class's memberCount go to
                                // formatString, so word order and wording stay in the string
                                // resource rather than in this code.
                                Text(
                                    text = formatString(strings.communityMembersCount, classData.memberCount),
                                    color = themeColors.cardContentColor.copy(alpha = 0.7f),
                                    style = MaterialTheme.typography.labelSmall
                                )
                            }
                        }

                        // This description reuses the section title, so on every row the caret
                        // announces the same text to accessibility services, not the class name.
                        Icon(
                            PhosphorIcons.Regular.CaretRight,
                            contentDescription = strings.communityPeerChallengesTitle,
                            modifier = Modifier.size(16.dp),
                            tint = themeColors.cardContentColor.copy(alpha = 0.7f)
                        )
                    }
                }
            }
        }
    }
}
