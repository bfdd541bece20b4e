package com.belnenia.kwysva.classes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Bold
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.bold.Check
import com.adamglin.phosphoricons.bold.X
import com.adamglin.phosphoricons.regular.ChalkboardTeacher
import com.adamglin.phosphoricons.regular.Envelope
import com.adamglin.phosphoricons.regular.Plus
import com.adamglin.phosphoricons.regular.UserPlus
import com.belnenia.kwysva.model.ClassInvitationData
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors as LocalKwysvaThemeColors
import resources.LocalStringResources as LocalKwysvaStrings

/**
 * Shows an empty state with a create action when there are no invitations, otherwise one card per
 * invitation. Accept and decline callbacks receive the invitation's id.
 */
@Composable
fun MyClassesSection(
    modifier: Modifier = Modifier,
    invitations: List<ClassInvitationData> = emptyList(),
    onCreateClassClick: () -> Unit = {},
    onAcceptInvitation: (String) -> Unit = {},
    onDeclineInvitation: (String) -> Unit = {}
) {
    val themeColors = LocalKwysvaThemeColors.current
    val strings = LocalKwysvaStrings.current
            // The create action appears only in the empty state. Once any invitation exists, this
            // section offers no way to create a class.
            if (invitations.isEmpty()) {
                SectionEmptyState(
                    icon = PhosphorIcons.Regular.ChalkboardTeacher,
                    title = strings.myClassesEmptyTitle,
                    actionLabel = strings.myClassesCreateAction,
                    actionIcon = PhosphorIcons.Regular.Plus,
                    onAction = onCreateClassClick,
                )
            } else {
                // The spacer goes before every card except the first, so gaps fall only between
                // cards and never above the first one.
                invitations.forEachIndexed { index, inv ->
                    if (index > 0) Spacer(Modifier.height(KwysvaSpacing.s))
                    // Every invitation gets its own section card with the same title. It is not
                    // collapsible, so the accept and decline buttons stay visible.
                    com.belnenia.kwysva.ui.components.cards.KwysvaSectionCard(
                        title = strings.myClassesInviteHeroTitle,
                        icon = PhosphorIcons.Regular.UserPlus,
                        collapsible = false,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // These lambdas capture inv, so each card reports its own id and not the
                        // last item's.
                        InvitationCard(
                            invitation = inv,
                            onAccept = { onAcceptInvitation(inv.id) },
                            onDecline = { onDeclineInvitation(inv.id) },
                            strings = strings,
                        )
                    }
                }
            }
        }

@Composable
private fun InvitationCard(
    invitation: ClassInvitationData,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    strings: resources.StringResources,
    modifier: Modifier = Modifier,
) {
    val themeColors = LocalKwysvaThemeColors.current
    // Width is capped at 300dp and height starts at 160dp, so cards with short names keep the same
    // minimum size.
    Card(
        colors = CardDefaults.cardColors(containerColor = themeColors.cardSurface),
        shape = KwysvaShapes.card,
        modifier = modifier
            .fillMaxWidth()
            .widthIn(max = 300.dp)
            .defaultMinSize(minHeight = 160.dp),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.l),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A 40dp circle with a 15% accent tint behind a 20dp icon, which leaves 10dp of tint
            // around the glyph.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .background(themeColors.accent.copy(alpha = 0.15f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // The null description makes screen readers skip the icon. The class name text
                // carries the meaning.
                Icon(
                    imageVector = PhosphorIcons.Regular.Envelope,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = themeColors.accent,
                )
            }

            Spacer(Modifier.height(KwysvaSpacing.m))

            // Long class names wrap to two lines and are then cut with an ellipsis.
            Text(
                text = invitation.className,
                style = MaterialTheme.typography.titleMedium,
                color = themeColors.primaryText,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )

            // The inviter line is left out entirely when invitedByName is null.
            invitation.invitedByName?.let { name ->
                Text(
                    text = formatString(strings.myClassesInvitationFrom, name),
                    style = MaterialTheme.typography.bodySmall,
                    color = themeColors.secondaryText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(top = KwysvaSpacing.xs),
                )
            }

            Spacer(Modifier.height(KwysvaSpacing.m))

            // Both buttons have weight 1f, so they split the row equally. Long labels wrap within
            // the button instead of widening it.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                verticalAlignment = Alignment.Top,
            ) {
                // The content is white on the accent fill, so the accent color needs enough
                // contrast against white.
                FilledTonalButton(
                    onClick = onAccept,
                    shape = KwysvaShapes.md,
                    colors = ButtonDefaults.filledTonalButtonColors(
                        containerColor = themeColors.accent,
                        contentColor = Color.White,
                    ),
                    contentPadding = PaddingValues(
                        horizontal = KwysvaSpacing.s,
                        vertical = KwysvaSpacing.xs,
                    ),
                    modifier = Modifier.weight(1f),
                ) {
                    // The icon has no description because the button's text label already names
                    // the action.
                    Icon(
                        PhosphorIcons.Bold.Check,
                        null,
                        modifier = Modifier.size(16.dp),
                    )
                    Spacer(Modifier.width(KwysvaSpacing.xs))
                    Text(
                        strings.myClassesInviteAction,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                OutlinedButton(
                    onClick = onDecline,
                    shape = KwysvaShapes.md,
                    contentPadding = PaddingValues(
                        horizontal = KwysvaSpacing.s,
                        vertical = KwysvaSpacing.xs,
                    ),
                    modifier = Modifier.weight(1f),
                ) {
                    Icon(
                        PhosphorIcons.Bold.X,
                        null,
                        modifier = Modifier.size(16.dp),
                    )
                    Spacer(Modifier.width(KwysvaSpacing.xs))
                    Text(
                        strings.myClassesRemoveInviteAction,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
    }
}
