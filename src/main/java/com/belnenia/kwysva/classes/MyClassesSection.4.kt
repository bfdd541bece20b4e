package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Plus
import com.belnenia.kwysva.model.ClassInvitationData
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.StringResources
import resources.localStringResources

// Accessors for the state held by MyClassesSection
private fun setPendingInvitations(
    pendingInvitations: MutableState<List<ClassInvitationData>>,
    value: List<ClassInvitationData>
) {
    // Writing through the state's value makes composables that read it recompose.
    pendingInvitations.value = value
}

private fun isLoading(loading: MutableState<Boolean>): Boolean = loading.value

private fun setLoading(loading: MutableState<Boolean>, value: Boolean) {
    loading.value = value
}

private fun isShowJoinDialog(showJoinDialog: MutableState<Boolean>): Boolean = showJoinDialog.value

private fun setShowJoinDialog(showJoinDialog: MutableState<Boolean>, value: Boolean) {
    showJoinDialog.value = value
}

private fun isJoinLoading(joinLoading: MutableState<Boolean>): Boolean = joinLoading.value

private fun setJoinLoading(joinLoading: MutableState<Boolean>, value: Boolean) {
    joinLoading.value = value
}

private fun getJoinError(joinError: MutableState<String?>): String? = joinError.value

private fun setJoinError(joinError: MutableState<String?>, value: String?) {
    joinError.value = value
}

// Content of the join button: plus icon, small gap and label
@Composable
internal fun RowScope.joinButtonContent(strings: StringResources) {
    // The label beside the icon already names the action, so the icon has no content description
    // and screen readers announce only the text.
    Icon(
        imageVector = PhosphorIcons.Regular.Plus,
        contentDescription = null,
        modifier = Modifier.size(16.dp)
    )
    Spacer(modifier = Modifier.width(KwysvaSpacing.xs))
    Text(
        text = strings.myClassesJoinButton,
        style = MaterialTheme.typography.labelMedium,
        fontWeight = FontWeight.Medium
    )
}

// Row of pending invitations, keyed by invitation id
internal fun LazyListScope.pendingInvitationItems(
    pendingInvitations: List<ClassInvitationData>,
    themeColors: KwysvaColorScheme,
    onAcceptInvitation: (ClassInvitationData) -> Unit,
    onDeclineInvitation: (ClassInvitationData) -> Unit
) {
    // Keys must be unique across the list, because a lazy list rejects duplicate keys. Keying by
    // id keeps each card's state with its invitation when an earlier one is accepted or declined
    // and removed.
    items(pendingInvitations, key = { it.id }) { invitation ->
        InvitationCard(
            invitation = invitation,
            strings = localStringResources.current,
            onAccept = { onAcceptInvitation(invitation) },
            onDecline = { onDeclineInvitation(invitation) }
        )
    }
}

// Centered spinner shown inside the card while classes load
@Composable
internal fun ColumnScope.loadingCardContent(themeColors: KwysvaColorScheme) {
    // The box fills the card's space so the spinner sits in the card's center rather than at its
    // top-start corner.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = themeColors.accent,
            strokeWidth = 2.dp
        )
    }
}
