/*
 * Renders one class member as a full-width row: a 40 dp circular badge holding a generic user
 * icon, then the member's name on a single line. All colours are derived from the theme's card
 * content colour, and all fixed text comes from the supplied StringResources rather than literals.
 * When the member is the current user, the name gets a localized suffix.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.User
import com.adamglin.PhosphorIcons
import com.belnenia.kwysva.model.ClassMemberData
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.StringResources

// Lays out one member's card: an icon badge on the left and the member's name on the right.
@Composable
private fun ColumnScope.MemberCardContent(
    themeColors: KwysvaColorScheme,
    member: ClassMemberData,
    strings: StringResources,
    isCurrentUser: Boolean
) {
    // The row uses L padding on every side and M spacing between the badge and the name column,
    // centred vertically so the badge lines up with the single text line.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(KwysvaSpacing.L),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.M)
    ) {
        // Avatar Placeholder
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(
                    color = themeColors.cardContentColor.copy(alpha = 0.15f),
                    shape = CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // The icon has a null content description because the name beside it carries the
            // meaning. Its 0.7-alpha tint and the circle's 0.15 alpha share one base colour, so
            // both follow the card.
            Icon(
                imageVector = PhosphorIcons.Regular.User,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = themeColors.cardContentColor.copy(alpha = 0.7f)
            )
        }

        // Name
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null display name is replaced by the localized default student name.
            val displayName = member.displayName ?: strings.classDetailDefaultStudentName
            // With name "Sam" and suffix "you", this gives "Sam (you)".
            val text = if (isCurrentUser) "$displayName (${strings.classDetailYouSuffix})" else displayName

            // The weighted column takes the width left after the badge. Long names, suffix
            // included, are cut off with an ellipsis instead of wrapping.
            Text(
                text = text,
                color = themeColors.cardContentColor,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
