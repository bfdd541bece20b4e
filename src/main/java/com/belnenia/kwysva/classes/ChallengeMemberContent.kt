/*
 * Draws one picker row from constructor values alone, with no state of its own. The isSelected
 * flag switches the avatar background, the icon tint, the name colour and the name weight
 * together. The score appears only when rivalries has an entry under the member's userId.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.unit.dp

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.User
import com.belnenia.kwysva.model.ClassMemberData
import com.belnenia.kwysva.model.RivalryRecord

import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.StringResources

/**
 * Row content for a member in the challenge picker: avatar, display name and,
 * when a rivalry record exists, the win–loss score with the current streak.
 */
internal class ChallengeMemberContent(
    private val isSelected: Boolean,
    private val themeColors: KwysvaColorScheme,
    private val member: ClassMemberData,
    private val strings: StringResources,
    private val rivalries: Map<String, RivalryRecord>,
) {
    /**
     * As an operator invoke, an instance is called directly inside a composition, like a
     * composable function.
     */
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.s),
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Circular 32dp avatar; when selected, its fill is the accent colour at 20% alpha
            // rather than the secondary background.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .background(
                        color = if (isSelected) themeColors.accent.copy(alpha = 0.2f) else themeColors.secondaryBackground,
                        shape = CircleShape,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // The null contentDescription leaves the icon without a spoken label, so the
                // adjacent name text carries the row's meaning.
                Icon(
                    PhosphorIcons.Regular.User,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = if (isSelected) themeColors.accent else themeColors.secondaryText,
                )
            }
            // The fallback applies only when displayName is null; an empty name is shown as is.
            Text(
                text = member.displayName ?: strings.createChallengeStudentFallback,
                style = MaterialTheme.typography.bodyMedium,
                color = if (isSelected) themeColors.accent else themeColors.primaryText,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
            )
            // With no record, neither the spacer nor the score is emitted. With one, the weighted
            // spacer takes the remaining width and pushes the score to the row's end.
            rivalries[member.userId]?.let { record ->
                Spacer(Modifier.weight(1f))
                // Wins 5, losses 2, streak 3 gives "5–2  🔥3"; any streak below 2 leaves just
                // "5–2".
                Text(
                    text = "${record.wins}–${record.losses}" +
                        if (record.currentStreak >= 2) "  🔥${record.currentStreak}" else "",
                    style = MaterialTheme.typography.labelMedium,
                    color = themeColors.secondaryText,
                )
            }
        }
    }
}
