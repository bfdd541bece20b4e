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
