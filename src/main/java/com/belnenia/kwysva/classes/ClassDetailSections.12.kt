/*
 * Shows a modal that collects one email address and hands it to the caller through
 * onInviteByEmail. The typed text lives in local remembered state, while isInviting comes from the
 * caller and disables the field and both buttons during a request. The dialog never closes itself:
 * Send, the dismiss button, outside taps and back only call back, so the caller must stop
 * composing it once the invite is done or cancelled.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import resources.KwysvaSpacing
import resources.KwysvaTheme
import resources.LocalStringResources as LocalKwysvaStrings

// Dialog that asks for a student's email address and sends an invite for it.
@Composable
fun InviteStudentDialog(
    onDismiss: () -> Unit,
    isInviting: Boolean,
    onInviteByEmail: (String) -> Unit,
) {
    // Strings come from the composition local imported under the LocalKwysvaStrings alias, so
    // every text here follows the string set provided by the enclosing tree.
    val strings = LocalKwysvaStrings.current
    // Every text, cursor and border color in the dialog is read from this one KwysvaTheme.colors
    // object.
    val themeColors = KwysvaTheme.colors
    // Kept only while the dialog is in composition, so reopening it starts empty. Send stays
    // disabled while this is blank ("   " counts as blank), but the text goes to onInviteByEmail
    // exactly as typed, without trimming.
    var email by remember { mutableStateOf("") }
    // Outside taps and back still call onDismiss while isInviting; only the dismiss button is
    // disabled then.
    AlertDialog(
        containerColor = themeColors.surface,
        onDismissRequest = onDismiss,
        title = {
            Text(strings.classDetailInviteStudentTitle, color = themeColors.primaryText, style = MaterialTheme.typography.titleMedium)
        },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                horizontalAlignment = Alignment.Start,
            ) {
                // The prompt uses secondaryText, dimmer than the primaryText title, and the
                // Column's spacedBy puts gap s between it and the field.
                Text(
                    text = strings.classDetailInviteEmailPrompt,
                    color = themeColors.secondaryText,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // Locked while isInviting, together with both buttons, so the address cannot
                // change while an invite is being sent.
                OutlinedTextField(
                    value = email,
                    onValueChange = { email = it },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isInviting,
                    placeholder = {
                        Text(strings.classDetailInviteEmailPlaceholder, color = themeColors.secondaryText)
                    },
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = themeColors.primaryText,
                        unfocusedTextColor = themeColors.primaryText,
                        cursorColor = themeColors.progressFill,
                        focusedBorderColor = themeColors.progressFill,
                        unfocusedBorderColor = themeColors.progressTrack,
                    ),
                )
            }
        },
        confirmButton = {
            TextButton(
                onClick = { onInviteByEmail(email) },
                enabled = !isInviting && email.isNotBlank(),
            ) {
                // Uses progressFill, the same accent as the field's focused border and cursor.
                Text(strings.classDetailInviteSendButton, color = themeColors.progressFill)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = !isInviting) {
                // Tapping dismiss calls the same onDismiss as an outside tap or back, so the
                // caller cannot tell which of them closed the dialog.
                Text(strings.classDetailInviteDismiss, color = themeColors.secondaryText)
            }
        },
    )
}
