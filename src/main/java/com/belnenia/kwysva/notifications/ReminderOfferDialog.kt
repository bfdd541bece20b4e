/*
 * Asks the user whether to turn on reminders in a Material 3 alert dialog, with colors and text
 * taken from composition locals. The dialog keeps no visibility state, so the caller must stop
 * showing it in both callbacks.
 */
package com.belnenia.kwysva.notifications

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import resources.LocalKwysvaColors
import resources.LocalStringResources

@Composable
fun ReminderOfferDialog(
    onAccept: () -> Unit,
    onDecline: () -> Unit,
) {
    // Reading these locals here makes the dialog recompose when a provider supplies new colors or
    // strings.
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // A back press or an outside tap calls onDecline, the same path as the dismiss button.
    AlertDialog(
        onDismissRequest = onDecline,
        confirmButton = {
            TextButton(onClick = onAccept) {
                Text(strings.reminderOfferConfirm, color = colors.accent)
            }
        },
        dismissButton = {
            TextButton(onClick = onDecline) {
                Text(strings.reminderOfferDismiss, color = colors.secondaryText)
            }
        },
        title = {
            Text(strings.reminderOfferTitle, color = colors.primaryText)
        },
        text = {
            Text(
                strings.reminderOfferBody,
                color = colors.secondaryText,
                style = MaterialTheme.typography.bodyMedium,
            )
        },
        containerColor = colors.cardBackground,
    )
}
