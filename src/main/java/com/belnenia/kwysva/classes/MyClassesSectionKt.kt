/*
 * Renders the inner content of a class card as a padded vertical stack: a circular accent-tinted
 * icon, the class name (up to two lines, then ellipsized), a row with the member count and an
 * optional teaching badge, and a right-aligned caret. ClassCardContent lays out all of this and
 * calls ClassCardTeachingLabel only when isTeaching is true. Text and icon colors come from the
 * theme's cardContentColor at full or reduced alpha. The icon background uses the accent color at
 * 0.15 alpha.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import resources.StringResources

/**
 * Declared as a ColumnScope extension, so callers can only invoke it from inside a Column's
 * content lambda.
 */
@Composable
private fun ColumnScope.ClassCardContent(
    themeColors: KwysvaColorScheme,
    classSummary: ClassSummaryData,
    strings: StringResources,
    isTeaching: Boolean
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(KwysvaSpacing.l),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Class icon
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(themeColors.accent.copy(alpha = 0.15f), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // A null contentDescription leaves this icon out of accessibility services. Only the
            // caret at the bottom carries a spoken label.
            Icon(
                imageVector = PhosphorIcons.Regular.UsersThree,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = themeColors.cardContentColor
            )
        }

        Spacer(modifier = Modifier.height(KwysvaSpacing.m))

        // Class name
        Text(
            text = classSummary.name,
            color = themeColors.cardContentColor,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.titleMedium
        )

        Spacer(modifier = Modifier.height(KwysvaSpacing.xs))

        // Member count and teaching badge
        Row(
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The member count is passed to formatString with the communityMembersCount template,
            // so the surrounding wording comes from the string resources rather than this code.
            Text(
                text = strings.communityMembersCount.formatString(classSummary.memberCount),
                color = themeColors.cardContentColor.copy(alpha = 0.7f),
                style = MaterialTheme.typography.bodySmall
            )
            // For non-teaching classes the row holds only the count text. spacedBy then inserts no
            // gap, because there is no second child.
            if (isTeaching) {
                // Surface supplies the small-shaped tinted backdrop behind the label. Its 0.15
                // alpha matches the tint strength behind the class icon.
                Surface(
                    shape = KwysvaShapes.sm,
                    color = themeColors.cardContentColor.copy(alpha = 0.15f)
                ) {
                    ClassCardTeachingLabel(strings, themeColors)
                }
            }
        }

        Spacer(modifier = Modifier.height(KwysvaSpacing.m))

        // View class indicator
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // Unlike the class icon, this caret has a contentDescription, so screen readers
            // announce the view-class action.
            Icon(
                imageVector = PhosphorIcons.Regular.CaretRight,
                contentDescription = strings.myClassesViewClass,
                modifier = Modifier.size(20.dp),
                tint = themeColors.cardContentColor.copy(alpha = 0.7f)
            )
        }
    }
}

@Composable
private fun ClassCardTeachingLabel(
    strings: StringResources,
    themeColors: KwysvaColorScheme
) {
    // Horizontal padding is the xs spacing token plus 2.dp, while vertical padding is a fixed
    // 2.dp. This keeps the badge wider than it is tall around the label.
    Text(
        text = strings.myClassesTeaching,
        modifier = Modifier.padding(horizontal = KwysvaSpacing.xs + 2.dp, vertical = 2.dp),
        style = MaterialTheme.typography.labelSmall,
        color = themeColors.cardContentColor
    )
}
