/*
 * Renders one invitation of a lazy list as an InvitationCard, binding the shared accept and
 * decline callbacks to the invitation at the given index.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belnenia.kwysva.model.ClassInvitationData
import resources.KwysvaColorScheme

class InvitationItemContent(
    private val items: List<ClassInvitationData>,
    private val themeColors: KwysvaColorScheme,
    private val onAcceptInvitation: (ClassInvitationData) -> Unit,
    private val onDeclineInvitation: (ClassInvitationData) -> Unit
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val invitation = items[index]
        // Keyed on callback and invitation, so recompositions reuse the same lambda until either
        // changes.
        val onAccept = remember(onAcceptInvitation, invitation) {
            { onAcceptInvitation(invitation) }
        }

        val onDecline = remember(onDeclineInvitation, invitation) {
            { onDeclineInvitation(invitation) }
        }
        InvitationCard(invitation, themeColors, onAccept, onDecline)
    }
}
