package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.ClassInvitationData
import resources.KwysvaButton
import resources.KwysvaColorScheme
import resources.KwysvaGhostButton
import resources.KwysvaShapes
import resources.KwysvaTheme
import resources.localStringResources

// The invitation card of MyClassesSection.3.kt, moved here out of the build: the pending invitations
// show MyClassesSection.6.kt's fuller InvitationCard, which now stands in MyClassesSection.3.kt.

/**
 * Accept and decline only raise callbacks. Any state change happens in the caller.
 */
@Composable
private fun InvitationCard(
    invitation: ClassInvitationData,
    themeColors: KwysvaColorScheme,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
) {
    val strings = localStringResources.current
    // The card has a fixed width of 220 dp. The title below is kept to one line so long
    // translations do not grow the card.
    Card(
        shape = KwysvaShapes.lg,
        colors = CardDefaults.cardColors(
            containerColor = themeColors.accent.copy(alpha = 0.1f),
            contentColor = themeColors.primaryText,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
        modifier = Modifier.width(220.dp),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = strings.classInvitationTitle,
                style = KwysvaTheme.typography.titleSmall,
                color = themeColors.primaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = strings.invitedByTeacher(invitation.teacherName.ifBlank { invitation.teacherEmail }),
                style = KwysvaTheme.typography.bodySmall,
                color = themeColors.secondaryText,
            )
            // With End arrangement, decline and accept sit together on the right, with accept
            // last.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                KwysvaGhostButton(
                    onClick = onDecline,
                    modifier = Modifier.defaultMinSize(minHeight = 24.dp),
                ) {
                    Text(
                        text = strings.classInvitationDecline,
                        style = KwysvaTheme.typography.labelMedium,
                    )
                }
                KwysvaButton(
                    onClick = onAccept,
                    modifier = Modifier.defaultMinSize(minHeight = 24.dp),
                ) {
                    Text(
                        text = strings.classInvitationAccept,
                        style = KwysvaTheme.typography.labelMedium,
                    )
                }
            }
        }
    }
}
