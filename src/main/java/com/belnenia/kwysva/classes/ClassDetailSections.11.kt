/*
 * Builds parts of an invite-student dialog in Compose: a send button, a cancel button, an email
 * placeholder, a title and an email-change handler. Both buttons read isInviting, so neither can
 * be pressed while an invite runs. The email text sits in a MutableState that onInviteEmailChanged
 * writes and the send button reads.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.StringResources

@Composable
private fun InviteStudentDialogSendButton(
    onInviteByEmail: (String) -> Unit,
    isInviting: Boolean,
    email: MutableState<String>,
    strings: StringResources,
) {
    Button(
        onClick = remember(onInviteByEmail) { { onInviteByEmail(email.value.trim()) } },
        enabled = email.value.trim().contains("@") && !isInviting,
    ) {
        if (isInviting) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                strokeWidth = 2.dp,
            )
            Spacer(Modifier.width(KwysvaSpacing.S))
            Text(strings.sendingEllipsis)
        } else {
            Text(strings.inviteToClass)
        }
    }
}

@Composable
private fun InviteStudentDialogDismissButton(
    onDismiss: () -> Unit,
    isInviting: Boolean,
    strings: StringResources,
) {
    TextButton(onClick = onDismiss, enabled = !isInviting) {
        Text(strings.cancel)
    }
}


private fun onInviteEmailChanged(
    email: MutableState<String>,
    value: String,
) {
    // Stores the raw text, since trimming happens only when the invite is sent.
    email.value = value
}

@Composable
private fun InviteStudentDialogEmailPlaceholder(
    strings: StringResources,
    themeColors: KwysvaColorScheme,
) {
    Text(text = strings.friendsEmailPlaceholder, color = themeColors.tertiaryText)
}

@Composable
private fun InviteStudentDialogTitle(
    strings: StringResources,
    themeColors: KwysvaColorScheme,
) {
    Text(text = strings.inviteStudent, color = themeColors.primaryText)
}
